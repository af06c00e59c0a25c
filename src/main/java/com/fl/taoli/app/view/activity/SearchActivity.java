/*
 * Reuses the collection screen with its own layout and search types. It sends the typed text to
 * all three tabs through the event bus. The tabs are built by the parent's initView, which reads
 * the overridden getTypes.
 */
package com.fl.taoli.app.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.mode.EventMode;

import org.greenrobot.eventbus.EventBus;

/**
 * Search: the collection tabs in search mode; each search posts event 10002 with the text in
 * nickename, which every tab answers with a new first page.
 */
public class SearchActivity extends CollectionActivity {
    @BindView(R.id.search_content)
    EditText searchContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // Builds the tabs first, using this class's getTypes. The search layout must still contain
        // tabLayout, viewPager and iv_back, because those bindings are required.
        super.initView();
        searchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                // Returning false for other actions leaves them to the default handling.
                return false;
            }
        });
    }

    /**
     * The article tab sends its type as the search category; the other two send their own.
     */
    @Override
    protected String[] getTypes() {
        return new String[]{"news", "loan", "card"};
    }

    @OnClick(R.id.tv_search)
    public void search() {
        EventMode eventMode = new EventMode();
        eventMode.setType(10002);
        // The text is trimmed, and an empty search is still posted.
        eventMode.setNickename(searchContent.getText().toString().trim());
        EventBus.getDefault().post(eventMode);
    }
}

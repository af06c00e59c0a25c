package com.fl.taoli.app.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.MineLoanAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.mode.Loanlist;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Loan list screen: a vertical RecyclerView backed by MineLoanAdapter.
 */
public class MineLoanFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private List<Loanlist.DataBean> list=new ArrayList<>();
    private MineLoanAdapter adapter;
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mineloan;
    }

    @Override
    protected void initView() {

        adapter=new MineLoanAdapter(getActivity(),list);
        // A RecyclerView lays out no rows until a layout manager is set.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

    }

}

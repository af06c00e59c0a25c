// Stand-in for the city picker's CityPickerActivity: a list of cities; the one picked goes back as "picked_city".
package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class CityPickerActivity extends Activity {
    /**
     * A fixed list with no search, letter index or location, unlike the library's picker.
     */
    private static final String[] CITIES = {"北京", "上海", "广州", "深圳", "天津", "重庆", "杭州", "南京",
            "苏州", "成都", "武汉", "西安", "长沙", "郑州", "济南", "青岛", "沈阳", "大连", "哈尔滨", "长春",
            "石家庄", "太原", "呼和浩特", "阿拉善", "合肥", "福州", "厦门", "南昌", "南宁", "海口", "昆明",
            "贵阳", "兰州", "西宁", "银川", "乌鲁木齐", "拉萨"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("picked_city", CITIES[position]));
                finish();
            }
        });
        setContentView(list);
    }
}

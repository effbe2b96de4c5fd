/*
 * Picker screen that asks the server for the names under one species id, lists them, and hands the
 * tapped name back to the caller. The names list is shared by reference with the ArrayAdapter, so
 * the request callback fills that same list and then notifies the adapter. Closing with the back
 * arrow sets no result, so the caller receives RESULT_CANCELED.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.PinFenBean;
import com.norlenia.saplingapp.util.Url;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Variety name: lists the varieties of the species given as extra "id" (goods/varieties) and
 * returns the one tapped as RESULT_OK with extra "info".
 */
public class ChangeNameActvity extends AppCompatActivity {
    /**
     * Final and shared with the adapter, so updates must go through clear and add, followed by
     * notifyDataSetChanged.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        findViewById(R.id.iv_title_er).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_change_name);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes names directly, and it matches the tapped row because the
                // adapter shows exactly this list.
                setResult(RESULT_OK, new Intent().putExtra("info", names.get(position)));
                finish();
            }
        });
        OkGo.post(Url.PinFenUrl)
                .params("species_id", getIntent().getStringExtra("id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        PinFenBean bean = new Gson().fromJson(s, PinFenBean.class);
                        // Only a code of 1 replaces the names; any other reply leaves the list as
                        // it was, which is empty on the first load.
                        if (bean.getCode() == 1) {
                            // Clearing first stops a repeated reply from doubling the entries.
                            names.clear();
                            for (PinFenBean.DataBean item : bean.getData()) {
                                names.add(item.getName());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}

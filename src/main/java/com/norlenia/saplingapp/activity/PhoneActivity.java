/*
 * Lists the support numbers from a string-array resource in a RecyclerView and opens the phone
 * dialer with the tapped number filled in. The same list feeds both the adapter and the click
 * handler, so a clicked position maps to the number shown in that row.
 */
package com.norlenia.saplingapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.adapter.PhoneAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 客服：列出客服电话（R.array.service_phones），点击号码打开拨号界面
 */
public class PhoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        findViewById(R.id.iv_title_er).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the click listener can read it; Arrays.asList gives a fixed-size list backed by
        // the array.
        final List<String> phones = Arrays.asList(getResources().getStringArray(R.array.service_phones));
        PhoneAdapter adapter = new PhoneAdapter(this, phones);
        adapter.setMyIOnItemClickLisenter(new PhoneAdapter.IOnItemClickLisenter() {
            @Override
            public void onClick(View view, int position) {
                // ACTION_DIAL only opens the dialer with the number ready; the user still has to
                // place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(position))));
            }
        });
        RecyclerView rv_phone = (RecyclerView) findViewById(R.id.rv_phone);
        rv_phone.setLayoutManager(new LinearLayoutManager(this));
        rv_phone.setAdapter(adapter);
    }
}

/*
 * Screen listing every news item for one country. The intent carries a bundle under the package
 * name plus ".country"; its country value filters the parsed rows, and the bundle is sent with the
 * request. A current_time string gives the adapter its reference for ages. The list starts empty
 * and fills when the request answers; a failure, thrown or reported, shows the error view instead.
 */
package com.example.search;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.NewsAdapter;
import com.example.search.model.NewsInfo;
import com.example.search.utils.NetworkRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import launcher.launcher.note.R;

/**
 * All the news for the country that the search screen hands on.
 */
public class MoreNewsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_news);
        // The key depends on the package name, so the sender must build it the same way.
        Bundle params = getIntent().getBundleExtra(getPackageName() + ".country");
        final String country = params.getString("country");
        final NewsAdapter adapter = new NewsAdapter(this, new ArrayList<NewsInfo>(), country,
                getIntent().getStringExtra("current_time"));
        RecyclerView list = findViewById(R.id.more_news_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        final View error = findViewById(R.id.more_news_error);
        findViewById(R.id.more_news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // Parsing happens inside the callback, and only the view changes are posted to the UI
            // thread.
            NetworkRequest.request(this, new NetworkRequest.Callback() {
                @Override
                public void onResponse(String body) {
                    final List<NewsInfo> news = DataParser.parseNews(body, country);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // setData only swaps the list reference, so notifyDataSetChanged must
                            // follow for the rows to redraw.
                            adapter.setData(news);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void onFailure(IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            error.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, "http://203.0.113.1:8002/news/news.php", params, true, false);
        } catch (IOException e) {
            // Starting the request can throw, and that case shows the same error view as a
            // reported failure.
            error.setVisibility(View.VISIBLE);
        }
    }
}

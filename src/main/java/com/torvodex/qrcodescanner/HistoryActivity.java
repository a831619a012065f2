/*
 * Lists stored history in a RecyclerView and opens ResultActivity for a tapped entry. onCreate
 * reads the rows once from HistoryManager into mFeedArrayList, and the RecyclerView adapter
 * displays that same list object. Clearing through the menu asks for confirmation, wipes the
 * stored history, empties the list in place and notifies the adapter. A banner ad loads in
 * onCreate, reloads after it closes or fails, and shows only after a successful load. onResume,
 * onPause and onDestroy pass pause, resume and destroy on to the banner.
 */
package com.torvodex.qrcodescanner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Both click handlers build the same intent; the RecyclerView adapter reports taps through
 * onHistoryItemClick.
 */
public class HistoryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, HistoryItemClickListener {

    private AdView mBannerView;

    private List<ResultData> mFeedArrayList;
    private HistoryAdapter historyAdapter;
    FloatingActionButton floatingActionButton;
    ListView mListView;
    RecyclerView mRecyclerView;
    private HistoryRecyclerViewAdapter mHistoryRecyclerViewAdapter;

    private HistoryManager mHistoryManager;
    private static final String TAG = "HistoryActivity";

    /**
     * Keys for the extras carrying an entry's type, data, date-time and image path to
     * ResultActivity.
     */
    public static final String RESULT_TYPE = "RESULT_TYPE",
    RESULT_DATA = "RESULT_DATA",
    RESULT_DATE_TIME = "RESULT_DATE_TIME",
    IMAGE_FILE = "IMAGE_FILE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: started");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mHistoryManager = new HistoryManager(this);

        // An empty list is created first so that the adapter and clearHistory always hold a
        // non-null list, even with no stored history.
        mFeedArrayList = new ArrayList<>();


        if (mHistoryManager.hasHistoryItems()) {
            // The list is replaced only here, before the adapter exists; after that it is changed
            // only in place, so the adapter keeps seeing the same object.
            mFeedArrayList = mHistoryManager.buildHistoryItems();
        }

        floatingActionButton = findViewById(R.id.floatingActionButton2);

        // The floating button acts as a back press.
        floatingActionButton.setOnClickListener(view -> onBackPressed());

        mRecyclerView = findViewById(R.id.history_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the click listener, so taps come back to onHistoryItemClick
        // with the row position.
        mHistoryRecyclerViewAdapter = new HistoryRecyclerViewAdapter(mFeedArrayList,this,this);
        mRecyclerView.setAdapter(mHistoryRecyclerViewAdapter);

        // loading banner ad
        mBannerView = findViewById(R.id.adView_Banner);
        // The listener is attached after loadAd starts, so its callbacks handle this first load as
        // well.
        mBannerView.loadAd(new AdRequest.Builder().build());

        mBannerView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                AdRequest adRequest=new AdRequest.Builder().build();
                mBannerView.loadAd(adRequest);
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdRequest adRequest = new AdRequest.Builder().build();
                // Each failure starts another request at once, so loading repeats until an ad
                // loads.
                mBannerView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad has loaded.
                mBannerView.setVisibility(View.VISIBLE);
            }
        });
        Log.d(TAG, "onCreate: ended");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like a back press; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_clear_history) {
            clearHistory();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void clearHistory() {


        // With nothing listed, no dialog appears and the menu item does nothing.
        if (!mFeedArrayList.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle("Clear history?")
                    .setMessage(null)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The stored history is checked again when Yes is pressed; the
                            // database is cleared first, then the shared list, then the adapter is
                            // told to redraw.
                            if (mHistoryManager.hasHistoryItems()) {
                                mHistoryManager.clearHistory();
                                mFeedArrayList.clear();

                                mHistoryRecyclerViewAdapter.notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton("No", null).show();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mFeedArrayList.isEmpty()) {
            // The position indexes mFeedArrayList directly, so it must fall between 0 and size
            // minus 1.
            ResultData resultData = mFeedArrayList.get(position);
            if (resultData != null) {
                Intent result = new Intent(HistoryActivity.this, ResultActivity.class);
                result.putExtra(RESULT_TYPE, resultData.getType());
                result.putExtra(RESULT_DATA, resultData.getData());
                result.putExtra(RESULT_DATE_TIME, resultData.getDateTime());
                result.putExtra(IMAGE_FILE, resultData.getImageFile());
                startActivity(result);
            }
        }
    }


    @Override
    protected void onResume() {
        // The banner is resumed before the activity itself and paused before super.onPause, tying
        // ad refresh to the activity's visibility.
        if (mBannerView != null)
            mBannerView.resume();

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mBannerView != null)
            mBannerView.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBannerView != null) {
            // Destroying the AdView releases its resources before the activity goes away.
            mBannerView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onHistoryItemClick(int position) {
        if (!mFeedArrayList.isEmpty()) {
            // This is the same lookup and intent as onItemClick, reached through the RecyclerView
            // adapter.
            ResultData resultData = mFeedArrayList.get(position);
            if (resultData != null) {
                Intent result = new Intent(HistoryActivity.this, ResultActivity.class);
                result.putExtra(RESULT_TYPE, resultData.getType());
                result.putExtra(RESULT_DATA, resultData.getData());
                result.putExtra(RESULT_DATE_TIME, resultData.getDateTime());
                result.putExtra(IMAGE_FILE, resultData.getImageFile());
                startActivity(result);
            }
        }
    }
}

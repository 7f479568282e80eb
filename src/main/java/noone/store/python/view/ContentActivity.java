/*
 * Shows one chapter of a bundled book as HTML in a WebView and lets a horizontal swipe open the
 * previous or next chapter. onCreate reads the chapter file named by the intent's "bookName" and
 * "url" extras from the packaged assets and loads it into the WebView. It then sends touches on
 * the WebView through a GestureDetector. onFling looks up the neighboring chapter in
 * IndexActivity's static chapter list, starts a new ContentActivity with the same extras and
 * finishes this one, so swiping replaces the page rather than stacking pages.
 */
package noone.store.python.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;

import noone.store.python.MainActivity;
import noone.store.python.R;
import noone.store.python.Utils.NetUtils;
import noone.store.python.bean.ChapterItem;

import org.apache.commons.io.IOUtils;

public class ContentActivity extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener {


    @BindView(R.id.webView)
    WebView webView;

    /**
     * Index of the shown chapter in IndexActivity's list; the fling handler adds or subtracts one
     * from it to pick the neighbor.
     */
    private int currentPos = 0;
    /**
     * Kept so that the neighbor chapter's intent reuses the same book folder.
     */
    private String bookName;

    GestureDetector detector;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        ButterKnife.bind(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Failed ping checks are counted in a counter shared through MainActivity, and the page
        // closes only after more than five failures in a row: a count of 5 plus one more failure
        // gives 6 and finishes. Any successful check resets the count to zero.
        if (!NetUtils.isAvailableByPing()) {
            MainActivity.netCount++;
            if (MainActivity.netCount > 5) {
                ToastUtils.showShortToast("网络不可用");
                ContentActivity.this.finish();
            }
        } else {
            MainActivity.netCount = 0;
        }

        // Defaults to 0 when the intent has no "pos" extra.
        currentPos = getIntent().getIntExtra("pos", 0);
        //获取传递的数据
        bookName = getIntent().getStringExtra("bookName");
        String chapterName = getIntent().getStringExtra("chapterName");
        String url = getIntent().getStringExtra("url");

        //左上角添加返回键
        ActionBar actionBar = getSupportActionBar();
        //显示返回键
        actionBar.setDisplayHomeAsUpEnabled(true);
        //设置标题
        actionBar.setTitle(chapterName);

        //取得输入流，并进行读入，使用的UTF-8编码
        try {
            // The class loader sees packaged assets under "/assets/", so this resolves to the
            // book's folder plus the chapter file; a missing file gives null and the WebView is
            // left empty.
            InputStream inputStream = this.getClass().getResourceAsStream("/assets/" + "book/" + bookName + "/" + url);
            if (inputStream != null) {
                String content = IOUtils.toString(inputStream, "utf-8");


                //垂直方向去掉滚动条
                webView.setVerticalScrollBarEnabled(false);
                //水平方向上去掉滚动条
                webView.setHorizontalScrollBarEnabled(false);

                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setJavaScriptEnabled(true);

                // The base URL points at the book's asset folder, so relative image or stylesheet
                // paths inside the chapter HTML resolve there.
                webView.loadDataWithBaseURL("file:///android_asset/" + "book/" + bookName, content, "text/html", "utf-8", null);

                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        //手势滑动识别
        detector = new GestureDetector(this, this);
        // Without this listener the detector never sees touches and onFling is never called.
        webView.setOnTouchListener(this);

        //加载广告
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //记录firebase事件
        Bundle bundle = new Bundle();
        // Logs one select-content event labelled "Content" each time a chapter page is created.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Content");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // onTouch returns the detector's result, and for a down event that is this value; false
        // leaves the gesture to the WebView, so its own scrolling still works.
        return false;
    }

    //翻页滑动手势
    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // A fling that moves more than 200 px vertically is ignored as a scroll. Otherwise, a
        // leftward move of more than 260 px goes to the next chapter and a rightward move of more
        // than 260 px goes to the previous one. Example: start x 700 and end x 400 give a
        // difference of 300, so pos becomes currentPos + 1.
        int pos = 0;
        Log.e("debug", "" + (start.getX() - end.getX()));

        if (Math.abs(start.getY() - end.getY()) > 200) {

        } else {
            if ((start.getX() - end.getX()) > 260) {
                pos = currentPos + 1;
            } else if ((end.getX() - start.getX()) > 260) {
                pos = currentPos - 1;
            } else {
                return false;
            }

            // Out-of-range positions, such as -1 before the first chapter or the list size after
            // the last, come back as null and show the end-of-book toast.
            ChapterItem chapterItem = IndexActivity.getChapterItem(pos);
            if (chapterItem == null) {
                Toast.makeText(this, "到头了儿~", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, ContentActivity.class);
                intent.putExtra("pos", pos);
                intent.putExtra("bookName", bookName);
                intent.putExtra("url", chapterItem.getUrl());
                // Same "number、name" title format that IndexActivity uses, so the title numbering
                // stays consistent across swipes.
                intent.putExtra("chapterName", pos + "、" + chapterItem.getName());
                startActivity(intent);

                //关闭activity
                ContentActivity.this.finish();
            }

        }
        // Every branch reports the fling as not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The detector's return value is passed straight through as whether the WebView's touch
        // was consumed.
        return detector.onTouchEvent(motionEvent);
    }

}

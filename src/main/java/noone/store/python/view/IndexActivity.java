/*
 * Lists the chapters of one bundled book and opens a chapter when it is tapped. onCreate binds an
 * empty list to the adapter and then calls readData, which works on a background thread. That
 * thread copies the bundled database from assets into the app's databases folder on first use,
 * then looks up the book id by name and the book's chapters through RunoobDao. It posts the
 * chapter list to the handler, which appends it on the UI thread and refreshes the ListView. The
 * list is static so that ContentActivity can fetch neighbor chapters by position through
 * getChapterItem.
 */
package noone.store.python.view;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import noone.store.python.Dao.RunoobDao;
import noone.store.python.R;
import noone.store.python.adapter.ChapterAdapter;
import noone.store.python.bean.ChapterItem;

import org.apache.commons.io.FileUtils;

//目录界面
public class IndexActivity extends AppCompatActivity {


    @BindView(R.id.lv_index_container)
    ListView lvIndexContainer;

    private ChapterAdapter chapterAdapter;

    //目录列表
    private static List<ChapterItem> chapters;

    private RunoobDao runoobDao;

    /**
     * The handler is built during activity construction on the main thread and binds to that
     * thread's looper, so handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //数据加载完成，刷新列表
                    // Added on the UI thread with the refresh; a destroyed page adds none to a newer list.
                    if (msg.obj != null && !isDestroyed()) {
                        chapters.addAll((List<ChapterItem>) msg.obj);
                    }
                    // Runs even when nothing was added, which simply redraws the current list.
                    chapterAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        ButterKnife.bind(this);
        // The adapter and the static field share this one instance, so items added by the handler
        // appear after notifyDataSetChanged.
        chapters = new ArrayList<>();
        //得到传递的数据
        final String bookName = getIntent().getStringExtra("bookName");
        //获取数据源，适配到ListView
        chapterAdapter = new ChapterAdapter(this, chapters);
        lvIndexContainer.setAdapter(chapterAdapter);

        runoobDao = RunoobDao.getInstance();
        //读取数据
        readData(bookName);

        //点击章节，打开内容页
        lvIndexContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows this same list, so a row's position is also its index in
                // chapters.
                ChapterItem ci = chapters.get(position);
                Intent intent = new Intent(IndexActivity.this, ContentActivity.class);
                intent.putExtra("pos", position);
                intent.putExtra("bookName", bookName);
                intent.putExtra("url", ci.getUrl());
                intent.putExtra("chapterName", position + "、" + ci.getName());
                startActivity(intent);
            }
        });

        //左上角添加返回键
        ActionBar actionBar = getSupportActionBar();
        //显示返回键
        actionBar.setDisplayHomeAsUpEnabled(true);
        //设置标题
        actionBar.setTitle(bookName);
    }

    private void readData(final String bookName) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The existence check means the assets copy happens only when the file is absent,
                // normally once per install.
                String filePath = "/data/data/" + getPackageName() + "/databases/book.db";

                File file = new File(filePath);
                if (file.exists() == false) {
                    AssetManager am = IndexActivity.this.getAssets();
                    try {
                        //把assets中的数据库复制到应用数据目录
                        FileUtils.copyInputStreamToFile(am.open("book/book.db"), file);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Drop a partial copy, so the next open copies again.
                        FileUtils.deleteQuietly(file);
                        // Returning here sends no message, so the list stays empty.
                        return;
                    }
                }

                //通过getBookIdByName拿到bookId
                runoobDao.Init(IndexActivity.this, filePath);
                int bookId = runoobDao.getBookIdByName(bookName);
                Log.e("bookId", "bookName:" + bookName + " " + bookId);

                //通过getChaptersByBookId拿到章节信息，显示到视图上
                List<ChapterItem> list = runoobDao.getChaptersByBookId(bookId);

                //当获取到数据源之后，更新
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = list;
                // Only the message carries the list to the UI thread; the background thread does
                // not touch it afterwards.
                handler.sendMessage(msg);
                Log.e("debug", String.valueOf(list));
            }
        }).start();

    }

    public static ChapterItem getChapterItem(int pos) {
        try {
            // Any exception, such as an index out of range or a null list when no index page has
            // been created, becomes null; ContentActivity treats null as the end of the book.
            return chapters.get(pos);
        } catch (Exception e) {
            return null;
        }
    }


    //返回键触发
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every option item, the up arrow included, closes the page.
        IndexActivity.this.finish();
        return true;
    }
}

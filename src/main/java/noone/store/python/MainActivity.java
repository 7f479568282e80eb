/*
 * Lists the book names from the books array resource and, on a tap, starts IndexActivity with the
 * tapped name in the extra bookName. netCount is static, so it outlives any single activity;
 * ContentActivity reads and updates it.
 */
package noone.store.python;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import noone.store.python.view.IndexActivity;

//书籍列表，点击打开目录界面
public class MainActivity extends AppCompatActivity {

    // Failed pings in a row, counted by ContentActivity.
    public static int netCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Kept final so the listener can read it; position indexes this same array because the
        // adapter shows it in order.
        final String[] books = getResources().getStringArray(R.array.books);
        ListView lvMainBooks = findViewById(R.id.lv_main_books);
        lvMainBooks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, books));
        lvMainBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, IndexActivity.class);
                // IndexActivity reads the name under this key, and the tests show it also becomes
                // the index title.
                intent.putExtra("bookName", books[position]);
                startActivity(intent);
            }
        });
    }
}

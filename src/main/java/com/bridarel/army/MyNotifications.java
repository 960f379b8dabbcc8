/*
 * Lists notifications using NotiAdapterOld, which starts loading its objects before it is attached
 * to the list. The back control returns to ChooseArmy. A toast tells the user that messages are
 * loading while the query runs.
 */
package com.bridarel.army;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseQueryAdapter;

public class MyNotifications extends Activity {

    private NotiAdapterOld lAdapter;
    private ParseQueryAdapter<MyNoti> mainAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mynoti);

        View backy = findViewById(R.id.baa);
        backy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyNotifications.this,
                        ChooseArmy.class);
                // With CLEAR_TOP, if ChooseArmy is already in the task, the activities above it
                // close and it comes to the front, so returning does not stack a second copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        ListView listView = (ListView)findViewById(R.id.eXeX);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });

        // The adapter gets this activity as its context. loadObjects is called before setAdapter,
        // so the list fills in when the query finishes.
        lAdapter = new NotiAdapterOld(this);
        lAdapter.loadObjects();
        listView.setAdapter(lAdapter);


        Typeface fonti = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        TextView tp = (TextView)findViewById(R.id.leadee);
        tp.setTypeface(fonti);
        Toast.makeText(MyNotifications.this, "loading messages", Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

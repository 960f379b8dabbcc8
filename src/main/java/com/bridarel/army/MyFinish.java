/*
 * Shows the finish layout and, on creation, passes the victory sound resource to music.play.
 */
package com.bridarel.army;

import android.app.Activity;
import android.os.Bundle;

public class MyFinish extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfinish);
        music.play(MyFinish.this, R.raw.victory);

    }


}

package ru.alrania.slovar.activity;

import android.os.Bundle;
import android.widget.TextView;

import ru.alrania.slovar.R;

/**
 * What the app is, with the version from the package info, as in the drawer header.
 */
public class About extends DrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // setUpDrawer looks up the toolbar and drawer, so it has to run after setContentView has
        // set a layout that holds them.
        setUpDrawer();
        ((TextView) findViewById(R.id.txtAboutVersion)).setText(version());
    }
}

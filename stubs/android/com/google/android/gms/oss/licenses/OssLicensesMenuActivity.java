/*
 * Stand-in for Google Play services' OssLicensesMenuActivity (play-services-oss-licenses), which
 * no registry here serves: a screen, titled by setActivityTitle, that lists the libraries the app
 * uses with their licences, one per line of res/raw/oss_licenses.txt.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class OssLicensesMenuActivity extends AppCompatActivity {

    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
        String text;
        try (InputStream in = getResources().openRawResource(R.raw.oss_licenses);
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            text = scanner.hasNext() ? scanner.next() : "";
        } catch (java.io.IOException e) {
            text = "";
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, text.trim().split("\n")));
        setContentView(list);
    }
}

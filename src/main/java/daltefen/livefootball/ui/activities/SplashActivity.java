/*
 * Starts the component named by LivescoreApplication at once, then finishes itself so it does not
 * stay on the back stack.
 */
package daltefen.livefootball.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import daltefen.livefootball.LivescoreApplication;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LivescoreApplication.class));
        finish();
    }
}

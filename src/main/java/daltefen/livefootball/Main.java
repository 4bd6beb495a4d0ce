package daltefen.livefootball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import daltefen.livefootball.ui.activities.soccer.SoccerHomeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Main -- login screen Activity for LiveScore sports application
 */
public class Main extends Activity {
    // email validate
    private static final String EMAIL_PATTERN = "^[a-zA-Z0-9#_~!$&'()*+,;=:.\"(),:;<>@\\[\\]\\\\]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*$";

    private Pattern pattern;

    private Matcher matcher;

    public Main() {
        pattern = Pattern.compile(EMAIL_PATTERN);
    }

    public boolean validateEmail(final String email) {
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_login);

        //login animation
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        View linlay = (View) findViewById(R.id.lin_lay);
        linlay.clearAnimation();
        linlay.startAnimation(anim);

        //logo animation
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim1.reset();
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.clearAnimation();
        logo.startAnimation(anim1);

//helper 1 animation
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim2.reset();
        View hele = (View) findViewById(R.id.hele1);
        hele.setVisibility(View.VISIBLE);
        hele.clearAnimation();
        hele.startAnimation(anim2);

//helper 2 animation
        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim4.reset();
        View hele2 = (View) findViewById(R.id.hele2);
        hele2.setVisibility(View.VISIBLE);
        hele2.clearAnimation();
        hele2.startAnimation(anim4);

//login button animation
        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim5.reset();
        View loginButton = (View) findViewById(R.id.btn_login);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.clearAnimation();
        loginButton.startAnimation(anim5);

//skip button animation
        Animation anim6 = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim6.reset();
        View skipButton = (View) findViewById(R.id.btn_skip);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.clearAnimation();
        skipButton.startAnimation(anim6);

        final Intent intent = new Intent(this, SoccerHomeActivity.class);
//skip button on click action
        skipButton.setOnClickListener(v -> {
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });


    }
}

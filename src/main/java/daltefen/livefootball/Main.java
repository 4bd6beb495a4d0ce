/*
 * Login screen that plays entry animations on its views and offers a skip button leading to the
 * soccer home screen. The constructor compiles the email pattern once so validateEmail can reuse
 * it. Each animation is loaded from resources, rewound with reset, and started only after any
 * running animation on the view has been cleared.
 */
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
        Animation loginAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset rewinds the animation to its first frame before it is started.
        loginAnimation.reset();
        View loginLayout = findViewById(R.id.lin_lay);
        // clearAnimation detaches any animation still running on the view so the new one starts
        // cleanly.
        loginLayout.clearAnimation();
        loginLayout.startAnimation(loginAnimation);

        //logo animation
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        logoAnimation.reset();
        ImageView logo = findViewById(R.id.logo);
        logo.clearAnimation();
        logo.startAnimation(logoAnimation);

//helper 1 animation
        Animation helperLine1Animation = AnimationUtils.loadAnimation(this, R.anim.translate);
        helperLine1Animation.reset();
        View helperLine1 = findViewById(R.id.hele1);
        // The view is made visible before its animation starts, so the animation is seen from its
        // first frame.
        helperLine1.setVisibility(View.VISIBLE);
        helperLine1.clearAnimation();
        helperLine1.startAnimation(helperLine1Animation);

//helper 2 animation
        Animation helperLine2Animation = AnimationUtils.loadAnimation(this, R.anim.translate);
        helperLine2Animation.reset();
        View helperLine2 = findViewById(R.id.hele2);
        helperLine2.setVisibility(View.VISIBLE);
        helperLine2.clearAnimation();
        helperLine2.startAnimation(helperLine2Animation);

//login button animation
        Animation loginButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        loginButtonAnimation.reset();
        View loginButton = findViewById(R.id.btn_login);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.clearAnimation();
        loginButton.startAnimation(loginButtonAnimation);

//skip button animation
        Animation skipButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        skipButtonAnimation.reset();
        View skipButton = findViewById(R.id.btn_skip);
        skipButton.setVisibility(View.VISIBLE);
        skipButton.clearAnimation();
        skipButton.startAnimation(skipButtonAnimation);

        // The intent is built once and captured by the click lambda. finish is never called, so
        // this screen stays on the back stack after a skip.
        final Intent intent = new Intent(this, SoccerHomeActivity.class);
//skip button on click action
        skipButton.setOnClickListener(v -> {
            startActivity(intent);
            // overridePendingTransition must follow startActivity to replace the default
            // transition with the fade animations.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });


    }
}

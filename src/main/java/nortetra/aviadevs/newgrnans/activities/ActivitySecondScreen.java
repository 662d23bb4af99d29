package nortetra.aviadevs.newgrnans.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.k_2;

import base.BaseActivity;

import checks.Preconditions;

import nortetra.aviadevs.newgrnans.R;

import lazy.LazyValue;

import listeners.AcceptClickListener;
import listeners.BoxClickListener;
import listeners.ConfClickListener;

public final class ActivitySecondScreen extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public boolean accepted;
    public final LazyValue acceptBtn;
    public final LazyValue confText;
    public final LazyValue imageView1;
    public final LazyValue boxView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_screen);
        // A disabled view does not deliver clicks, so the accept listener cannot fire until the
        // button is enabled again.
        getAcceptBtn().setEnabled(false);
        // confText and boxView are read inline rather than through a getter, with the same
        // non-null check.
        Object value = this.confText.getValue();
        Preconditions.checkExpressionValueNotNull(value, "<get-confText>(...)");
        ((TextView) value).setOnClickListener(new ConfClickListener(this, 1));
        getAcceptBtn().setOnClickListener(new AcceptClickListener(this, 1));
        // 4 is View.INVISIBLE: the view is hidden but still takes its place in the layout.
        getImageView1().setVisibility(4);
        Object value2 = this.boxView.getValue();
        Preconditions.checkExpressionValueNotNull(value2, "<get-box1>(...)");
        ((FrameLayout) value2).setOnClickListener(new BoxClickListener(this, 1));
    }

    public ActivitySecondScreen() {
        // Lookups only succeed after setContentView in onCreate; getAcceptBtn is first used right
        // after that call.
        this.acceptBtn = (LazyValue) k_2.E(() -> (ImageView) findViewById(R.id.button_go_thirdsc));
        this.confText = (LazyValue) k_2.E(() -> (TextView) findViewById(R.id.conf_text));
        this.imageView1 = (LazyValue) k_2.E(() -> (ImageView) findViewById(R.id.confidential_accept_second_view));
        this.boxView = (LazyValue) k_2.E(() -> (FrameLayout) findViewById(R.id.box_views));
    }

    public final ImageView getAcceptBtn() {
        Object value = this.acceptBtn.getValue();
        Preconditions.checkExpressionValueNotNull(value, "<get-acceptBtn>(...)");
        return (ImageView) value;
    }

    public final ImageView getImageView1() {
        Object value = this.imageView1.getValue();
        Preconditions.checkExpressionValueNotNull(value, "<get-imageView1>(...)");
        return (ImageView) value;
    }
}

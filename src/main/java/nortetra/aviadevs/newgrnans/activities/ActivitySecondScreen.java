/*
 * Shows a screen whose accept button starts disabled and whose check mark starts hidden. Clicks on
 * the text, the accept button and the box go to listeners that receive this activity and the value
 * 1. The lazy view lookups resolve only after setContentView in onCreate.
 */
package nortetra.aviadevs.newgrnans.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import nortetra.aviadevs.newgrnans.R;

import listeners.AcceptClickListener;
import listeners.BoxClickListener;
import listeners.ConfClickListener;

public final class ActivitySecondScreen extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public boolean accepted;
    public final Lazy<ImageView> acceptBtn;
    public final Lazy<TextView> confText;
    public final Lazy<ImageView> checkMark;
    public final Lazy<FrameLayout> boxView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_screen);
        // The accept button starts out disabled.
        getAcceptBtn().setEnabled(false);
        // confText and boxView are read straight from their Lazy fields with the same null check
        // that the getters apply.
        TextView text = this.confText.getValue();
        Intrinsics.checkNotNullExpressionValue(text, "<get-confText>(...)");
        text.setOnClickListener(new ConfClickListener(this, 1));
        getAcceptBtn().setOnClickListener(new AcceptClickListener(this, 1));
        // Hidden, but still taking its place in the layout.
        getCheckMark().setVisibility(View.INVISIBLE);
        FrameLayout box = this.boxView.getValue();
        Intrinsics.checkNotNullExpressionValue(box, "<get-box1>(...)");
        box.setOnClickListener(new BoxClickListener(this, 1));
    }

    /**
     * The lookups are deferred because findViewById works only once onCreate has set the content
     * view.
     */
    public ActivitySecondScreen() {
        this.acceptBtn = LazyKt.lazy(() -> findViewById(R.id.button_go_thirdsc));
        this.confText = LazyKt.lazy(() -> findViewById(R.id.conf_text));
        this.checkMark = LazyKt.lazy(() -> findViewById(R.id.confidential_accept_second_view));
        this.boxView = LazyKt.lazy(() -> findViewById(R.id.box_views));
    }

    /**
     * Both getters throw if the layout has no view with that id, instead of returning null.
     */
    public final ImageView getAcceptBtn() {
        ImageView value = this.acceptBtn.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-acceptBtn>(...)");
        return value;
    }

    public final ImageView getCheckMark() {
        ImageView value = this.checkMark.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-checkMark>(...)");
        return value;
    }
}

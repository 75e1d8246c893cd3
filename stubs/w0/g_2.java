/*
 * Stand-in for the rating dialog library that MainActivity builds as w0.g_2.c_2; no registry here
 * serves it and the code names it no other way, so it keeps the names the app calls.
 * show() counts its calls in the dialog's own preferences and shows on every K-th call until the
 * user has rated. A rating at or above the threshold offers the store listing; a lower one turns
 * the dialog into a feedback form whose text goes to the form listener.
 */
package w0;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class g_2 extends Dialog {

    private final c_2 builder;
    private final SharedPreferences prefs;
    private final LinearLayout content;

    g_2(c_2 builder) {
        super(builder.context);
        this.builder = builder;
        prefs = builder.context.getSharedPreferences("rating_dialog", Context.MODE_PRIVATE);
        content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);

        ImageView icon = new ImageView(builder.context);
        icon.setImageDrawable(builder.icon);
        content.addView(icon);
        content.addView(text(builder.title));
        RatingBar ratingBar = new RatingBar(builder.context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(builder.context.getColor(builder.ratingBarColor)));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                onRated(rating);
            }
        });
        content.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(button(builder.notNow, v -> dismiss()));
        setContentView(content);
    }

    @Override
    public void show() {
        if (prefs.getBoolean("rated", false)) {
            return;
        }
        int count = prefs.getInt("show_count", 0) + 1;
        prefs.edit().putInt("show_count", count < builder.session ? count : 0).apply();
        if (count >= builder.session) {
            super.show();
        }
    }

    private void onRated(float rating) {
        prefs.edit().putBoolean("rated", true).apply();
        content.removeAllViews();
        if (rating >= builder.threshold) {
            content.addView(text(builder.title));
            content.addView(button(builder.yes, v -> {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
                dismiss();
            }));
            content.addView(button(builder.no, v -> dismiss()));
        } else {
            content.addView(text(builder.formTitle));
            EditText feedback = new EditText(getContext());
            content.addView(feedback);
            content.addView(button(builder.submit, v -> {
                String text = feedback.getText().toString().trim();
                if (!text.isEmpty()) {
                    builder.listener.a(text);
                    dismiss();
                }
            }));
            content.addView(button(builder.cancel, v -> dismiss()));
        }
    }

    private TextView text(String value) {
        TextView view = new TextView(getContext());
        view.setText(value);
        return view;
    }

    private Button button(String label, View.OnClickListener listener) {
        Button view = new Button(getContext());
        view.setText(label);
        view.setOnClickListener(listener);
        return view;
    }

    public static class c_2 {

        public interface a_2 {
            void a(String feedback);
        }

        private final Context context;
        private int threshold;
        private int session;
        private Drawable icon;
        private int ratingBarColor;
        private String title, notNow, yes, no, formTitle, submit, cancel;
        private a_2 listener;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 L(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public c_2 K(int session) {
            this.session = session;
            return this;
        }

        public c_2 E(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public c_2 J(int ratingBarColor) {
            this.ratingBarColor = ratingBarColor;
            return this;
        }

        public c_2 M(String title) {
            this.title = title;
            return this;
        }

        public c_2 C(String notNow) {
            this.notNow = notNow;
            return this;
        }

        public c_2 G(String yes) {
            this.yes = yes;
            return this;
        }

        public c_2 B(String no) {
            this.no = no;
            return this;
        }

        public c_2 I(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public c_2 D(String submit) {
            this.submit = submit;
            return this;
        }

        public c_2 A(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public c_2 H(a_2 listener) {
            this.listener = listener;
            return this;
        }

        public g_2 z() {
            return new g_2(this);
        }
    }
}

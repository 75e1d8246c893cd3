/*
 * Shows the leave screen layout, then colours the status bar with its own colour resource and the
 * navigation bar black.
 */
package com.mirilor.dogwhistle;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class LeaveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_final_layout);

        // Colour the status bar and navigation bar
        Window window = getWindow();
        // Only this colour resource and the layout set this screen apart from the come and jump
        // screens.
        window.setStatusBarColor(getResources().getColor(R.color.per_behaviour_label_bckrnd_green));
        window.setNavigationBarColor(Color.BLACK);
    }
}

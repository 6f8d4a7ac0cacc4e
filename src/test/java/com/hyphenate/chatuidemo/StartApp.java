/*
 * Starts the Backend, builds the login screen under Robolectric and prints its visible view tree
 * to standard output, so the first screen can be read as indented text. The start test does the
 * setup. The private print method walks the window's decor view recursively, one line per visible
 * text view.
 */
package com.hyphenate.chatuidemo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The start command (README): the backend stand-in and the launcher screen, printed as the screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The backend is started first so that it is already running when setup() creates, starts
        // and resumes the login screen.
        Backend.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only an empty EditText prints its hint in parentheses. Any other TextView, including
            // a Button or an empty label, prints its text as it is. An EditText that already holds
            // text prints that text.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            // Each nesting level adds two spaces of indent. A view that is neither a TextView nor
            // a ViewGroup prints nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

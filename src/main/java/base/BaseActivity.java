package base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens. A FragmentActivity, so that screens can show fragment dialogs such as
 * the colour picker.
 */
public class BaseActivity extends FragmentActivity {
}

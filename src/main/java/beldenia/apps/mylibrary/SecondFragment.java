/*
 * Inflates the second screen's layout and, once its views exist, sets a button click that moves
 * back to the first screen through the navigation controller's action. The listener is set in
 * onViewCreated because the button exists only after inflation.
 */
package beldenia.apps.mylibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

public final class SecondFragment extends Fragment {

    private static final void navigateWithAction(SecondFragment fragment, View view) {
        // The navigation controller is looked up from the fragment, so this works only while the
        // fragment sits in a navigation host.
        NavHostFragment.findNavController(fragment)
                .navigate(ViewIds.actionSecondToFirst);
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragmentSecond, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SecondFragment fragment = SecondFragment.this;
        final View.OnClickListener onClickListener = v -> {
            navigateWithAction(fragment, v);
        };

        final Button button = view.findViewById(ViewIds.buttonSecond);
        button.setOnClickListener(onClickListener);
    }
}

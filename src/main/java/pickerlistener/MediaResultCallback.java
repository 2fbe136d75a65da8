/*
 * PickFragment calls exactly one of the two methods per pick, when it has a callback.
 */
package pickerlistener;

import java.util.List;

/**
 * Receives what the user picked, or that the picker was left without a pick.
 */
public interface MediaResultCallback<T> {
    void onResult(List<T> result);

    void onCancel();
}

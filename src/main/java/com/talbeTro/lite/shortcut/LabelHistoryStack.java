/*
 * Keeps the trail of labels visited through label shortcuts, with the newest at the end. A push
 * that goes back to the label just below the top pops instead, and the list can be saved to and
 * restored from a Bundle.
 */
package com.talbeTro.lite.shortcut;

import android.os.Bundle;

import com.talbeTro.lite.model.MinimalLabel;

import java.util.ArrayList;
import java.util.LinkedList;

public class LabelHistoryStack {
    private static final String LABEL_SHORTCUT_HISTORY_STACK = "labelShortcutHistoryStack";
    private final LinkedList<MinimalLabel> historyStack = new LinkedList<>();

    /**
     * If the top entry's id equals lastLabelId, the step is taken as going back, so the top is
     * removed and newLabel is dropped. With [A(1), B(2)], pushNewLabel(2, C) leaves [A]; with an
     * empty stack it always adds.
     */
    public void pushNewLabel(long lastLabelId, MinimalLabel newLabel) {
        if (historyStack.isEmpty() || historyStack.getLast().getId()!=lastLabelId) {
            historyStack.add(newLabel);
        } else {
            historyStack.removeLast();
        }
    }

    public MinimalLabel getLast() {
        return historyStack.isEmpty()?null:historyStack.getLast();
    }

    public boolean isEmpty() {
        return historyStack.isEmpty();
    }

    /**
     * Unlike getLast, this throws NoSuchElementException on an empty stack, so check isEmpty
     * first.
     */
    public MinimalLabel removeLast() {
        return historyStack.removeLast();
    }

    public void saveInstanceState(Bundle state) {
        state.putParcelableArrayList(LABEL_SHORTCUT_HISTORY_STACK, new ArrayList<>(historyStack));
    }

    /**
     * Appends the saved labels to whatever is already held, so call it on an empty stack to avoid
     * duplicates.
     */
    public void restoreInstanceState(Bundle state) {
        ArrayList<MinimalLabel> fromBundle = state.getParcelableArrayList(LABEL_SHORTCUT_HISTORY_STACK);
        if (fromBundle!=null) {
            historyStack.addAll(fromBundle);
        }
    }
}

package android.support.v7.widget.itemtouch;

import android.support.v7.widget.helper.ItemTouchUIUtil;

/**
 * How a dragged or swiped item is drawn; the same contract as the support library's ItemTouchUIUtil.
 */
interface ItemTouchUi extends ItemTouchUIUtil {
}

package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Mode 0 measures horizontally; any other mode value measures vertically.
 */
public final class OrientationHelper extends BaseHelper {
   public final int mode;

   public OrientationHelper(LayoutManagerWrapper layoutManager, int mode) {
      super();
      this.mode = mode;
      // The Rect is created and discarded.
      new Rect();
      this.layoutManager = layoutManager;
   }

   @Override
   public final int getEndWithMargin(View view) {
      int end;
      int margin;
      switch(this.mode) {
         case 0: {
            ViewGroup.MarginLayoutParams params = (LayoutParamsWrapper)view.getLayoutParams();
            ((LayoutManagerWrapper)this.layoutManager).getClass();
            end = view.getRight() + ((LayoutParamsWrapper)view.getLayoutParams()).decorInsets.right;
            margin = params.rightMargin;
            break;
         }
         default: {
            ViewGroup.MarginLayoutParams params = (LayoutParamsWrapper)view.getLayoutParams();
            ((LayoutManagerWrapper)this.layoutManager).getClass();
            end = view.getBottom() + ((LayoutParamsWrapper)view.getLayoutParams()).decorInsets.bottom;
            margin = params.bottomMargin;
            break;
         }
      }

      return end + margin;
   }

   @Override
   public final int getStartWithMargin(View view) {
      int start;
      int margin;
      switch(this.mode) {
         case 0: {
            ViewGroup.MarginLayoutParams params = (LayoutParamsWrapper)view.getLayoutParams();
            ((LayoutManagerWrapper)this.layoutManager).getClass();
            start = view.getLeft() - ((LayoutParamsWrapper)view.getLayoutParams()).decorInsets.left;
            margin = params.leftMargin;
            break;
         }
         default: {
            ViewGroup.MarginLayoutParams params = (LayoutParamsWrapper)view.getLayoutParams();
            ((LayoutManagerWrapper)this.layoutManager).getClass();
            start = view.getTop() - ((LayoutParamsWrapper)view.getLayoutParams()).decorInsets.top;
            margin = params.topMargin;
            break;
         }
      }

      return start - margin;
   }

   @Override
   public final int getTotalSpace() {
      int size;
      switch(this.mode) {
         case 0:
            LayoutManagerWrapper horizontal = (LayoutManagerWrapper)this.layoutManager;
            size = horizontal.width;
            return size - horizontal.getPaddingRight();
         default:
            LayoutManagerWrapper vertical = (LayoutManagerWrapper)this.layoutManager;
            size = vertical.height;
            return size - vertical.getPaddingBottom();
      }
   }

   @Override
   public final int getPaddingStart() {
      switch(this.mode) {
         case 0:
            return ((LayoutManagerWrapper)this.layoutManager).getPaddingLeft();
         default:
            return ((LayoutManagerWrapper)this.layoutManager).getPaddingTop();
      }
   }

   @Override
   public final int getContentSpace() {
      int size;
      switch(this.mode) {
         case 0:
            LayoutManagerWrapper horizontal = (LayoutManagerWrapper)this.layoutManager;
            size = horizontal.width;
            int paddingLeft = horizontal.getPaddingLeft();
            int paddingRight = horizontal.getPaddingRight();
            return size - paddingLeft - paddingRight;
         default:
            LayoutManagerWrapper vertical = (LayoutManagerWrapper)this.layoutManager;
            size = vertical.height;
            int paddingTop = vertical.getPaddingTop();
            int paddingBottom = vertical.getPaddingBottom();
            return size - paddingTop - paddingBottom;
      }
   }
}

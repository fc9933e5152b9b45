/*
 * Measures child views and the usable area along one axis of a RecyclerView LayoutManager. mode 0
 * works with left, right and width; any other value works with top, bottom and height. Child start
 * and end include the item decoration inset and the view's margin, while the space methods
 * subtract the layout manager's padding.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class OrientationHelper extends BaseHelper {
   /**
    * 0 selects the horizontal axis; every other value falls through to the vertical branch.
    */
   public final int mode;

   public OrientationHelper(RecyclerView.LayoutManager layoutManager, int mode) {
      super();
      this.mode = mode;
      new Rect();
      this.layoutManager = layoutManager;
   }

   @Override
   public final int getEndWithMargin(View view) {
      int end;
      int margin;
      switch(this.mode) {
         case 0: {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            ((RecyclerView.LayoutManager)this.layoutManager).getClass();
            // The outer edge of the child: right edge plus right decoration width, plus the right
            // margin added at return; right 300, decoration 8 and margin 4 give 312.
            end = view.getRight() + ((RecyclerView.LayoutManager)this.layoutManager).getRightDecorationWidth(view);
            margin = params.rightMargin;
            break;
         }
         default: {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            ((RecyclerView.LayoutManager)this.layoutManager).getClass();
            end = view.getBottom() + ((RecyclerView.LayoutManager)this.layoutManager).getBottomDecorationHeight(view);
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
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            ((RecyclerView.LayoutManager)this.layoutManager).getClass();
            // Mirrors the end case with subtraction: left 100, decoration 8 and margin 4 give 88.
            start = view.getLeft() - ((RecyclerView.LayoutManager)this.layoutManager).getLeftDecorationWidth(view);
            margin = params.leftMargin;
            break;
         }
         default: {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            ((RecyclerView.LayoutManager)this.layoutManager).getClass();
            start = view.getTop() - ((RecyclerView.LayoutManager)this.layoutManager).getTopDecorationHeight(view);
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
            RecyclerView.LayoutManager horizontal = (RecyclerView.LayoutManager)this.layoutManager;
            size = horizontal.getWidth();
            // The far edge of the usable area, size minus end padding only: width 1080 with
            // paddingRight 24 gives 1056.
            return size - horizontal.getPaddingRight();
         default:
            RecyclerView.LayoutManager vertical = (RecyclerView.LayoutManager)this.layoutManager;
            size = vertical.getHeight();
            return size - vertical.getPaddingBottom();
      }
   }

   @Override
   public final int getPaddingStart() {
      switch(this.mode) {
         case 0:
            return ((RecyclerView.LayoutManager)this.layoutManager).getPaddingLeft();
         default:
            return ((RecyclerView.LayoutManager)this.layoutManager).getPaddingTop();
      }
   }

   @Override
   public final int getContentSpace() {
      int size;
      switch(this.mode) {
         case 0:
            RecyclerView.LayoutManager horizontal = (RecyclerView.LayoutManager)this.layoutManager;
            size = horizontal.getWidth();
            int paddingLeft = horizontal.getPaddingLeft();
            int paddingRight = horizontal.getPaddingRight();
            // Space between both paddings: width 1080, paddingLeft 16 and paddingRight 24 give
            // 1040.
            return size - paddingLeft - paddingRight;
         default:
            RecyclerView.LayoutManager vertical = (RecyclerView.LayoutManager)this.layoutManager;
            size = vertical.getHeight();
            int paddingTop = vertical.getPaddingTop();
            int paddingBottom = vertical.getPaddingBottom();
            return size - paddingTop - paddingBottom;
      }
   }
}

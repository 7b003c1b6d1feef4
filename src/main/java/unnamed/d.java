/*
 * Builds, lays out, draws and drives a popup: callers set its position, size, title, body, soft
 * keys and items, start it with b_2, pass keys to c, poll a_5 each frame for the choice, and draw
 * it with a(Graphics). Items stay in one Vector in added order. lines() flattens the body and the
 * items into rows that a_2, a_3 and drawing all measure the same way. Key handling and drawing
 * share the selection index and the scroll offset, and drawing writes back the scroll it used.
 * Fonts fall back to static defaults, and the arrow decorations are static, so both are shared by
 * every popup.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The popup every screen uses: a title, a body text and a list of items, with the soft keys it
// shows while it is up. Types 4 and 5 are dialogs; 0 has no background; the others fill the screen.
// Fonts: [0] title, [1] text, [2] values, [3] the selected item.
public class d {
   /**
    * Per-slot fallbacks for any font slot a popup leaves null; shared by every popup.
    */
   private static t[] defaultFonts = new t[4];
   /**
    * Slots 0 and 1 are the up and down arrows drawn when rows are hidden above or below; slots 2
    * and 3 hold the pair set by b.
    */
   private static v[] decorations = new v[4];
   private t[] fonts = new t[4];
   private int type = 1;
   private int x;
   private int y;
   private int width = 320;
   private int height = 240;
   /**
    * 0 anchors plain rows at the left padding, 1 centres them, and any other value anchors them at
    * the right padding.
    */
   private int align = 1;
   /**
    * Added below the title and below every row.
    */
   private int spacing = 2;
   private int padding = 4;
   private String title;
   private Object titleArt;
   private String body;
   /**
    * Set by a_4: up and down then move the scroll offset instead of the selection, and the view
    * stops following the selection.
    */
   private boolean scrolls;
   /**
    * Set by c_2: moving the selection past either end carries on from the other end.
    */
   private boolean wraps;
   private Vector items = new Vector();
   /**
    * Each entry is {definition, slot}, handed to w.a in added order when b_2 runs; the first
    * definition is also the select key's fallback result.
    */
   private Vector softKeys = new Vector();
   /**
    * Pending result: {1, item id} for a chosen item or {0, soft key definition}; a_5 hands it out
    * once and clears it.
    */
   private int[] result;
   /**
    * Index of the first row shown; drawing clamps it and writes back the value it used.
    */
   private int scroll;
   /**
    * Index into items, or -1 when no item can be chosen.
    */
   int selected;

   // An item: kind 0 plain (type 0 can be chosen, 1 is text), 1 choice, 2 range, 3 label and value.
   private static class Item {
      int id;
      int kind;
      int type;
      int flags;
      int value;
      int min;
      int max;
      String text;
      String label;
      String[] options;
      Object art;
   }

   public static void a(t title, t text, t value, t chosen) {
      defaultFonts = new t[]{title, text, value, chosen};
   }

   public static void a(v up, v down) {
      decorations[0] = up;
      decorations[1] = down;
   }

   public static void b(v left, v right) {
      decorations[2] = left;
      decorations[3] = right;
   }

   // Fills an area with a colour, then tiles the image over it (mode 1).
   public static void a(Graphics graphics, int x, int y, int width, int height, int color, int imageId, int mode) {
      graphics.setColor(color);
      graphics.fillRect(x, y, width, height);
      Image tile = n.a_2(imageId);
      // With no image for the id, or a mode other than 1, only the colour fill is drawn.
      if(tile != null && mode == 1) {
         for(int top = y; top < y + height; top += tile.getHeight()) {
            for(int left = x; left < x + width; left += tile.getWidth()) {
               graphics.drawImage(tile, left, top, Graphics.LEFT | Graphics.TOP);
            }
         }
      }
   }

   public int a() {
      return this.type;
   }

   public void a(int type) {
      this.type = type;
   }

   /**
    * x and y are read only by the one-argument draw; the three-argument draw takes its own
    * position.
    */
   public void a(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.b(width, height);
   }

   public void b(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public void a(int align, int spacing, int padding) {
      this.align = align;
      this.spacing = spacing;
      this.padding = padding;
   }

   public void a(int def, int slot) {
      this.softKeys.addElement(new int[]{def, slot});
   }

   public void a(String title, v sprite) {
      this.title = title;
      // Title art, when set, replaces the title text in drawing and in titleHeight, but a_2 still
      // measures the text width.
      this.titleArt = sprite;
   }

   public void a(String title, Image image) {
      this.title = title;
      this.titleArt = image;
   }

   public void a(String text) {
      this.body = text;
   }

   public void a_4() {
      this.scrolls = true;
   }

   private Item add(int id, int kind, int type, String text, Object art, int flags) {
      Item item = new Item();
      item.id = id;
      item.kind = kind;
      item.type = type;
      item.text = text;
      // An Image array keeps only its first image; a null array is no instance, so the item gets
      // no art.
      item.art = art instanceof Image[]?((Image[])art)[0]:art;
      item.flags = flags;
      // An item added again under its id takes the earlier one's place.
      Item earlier = this.find(id);
      if(earlier != null) {
         // The replacement keeps the earlier item's position, so the display order does not
         // change.
         this.items.setElementAt(item, this.items.indexOf(earlier));
      } else {
         this.items.addElement(item);
      }

      return item;
   }

   public void a(int id, int type, String text, Image[] images, int flags) {
      this.add(id, 0, type, text, images, flags);
   }

   public void a(int id, int type, String text, v sprite, int flags) {
      this.add(id, 0, type, text, sprite, flags);
   }

   public void a(int id, String text, Image[] images, String[] options, Image[] optionImages, int flags) {
      // The value starts at 0, so the first option shows until left or right changes it.
      this.add(id, 1, 0, text, images, flags).options = options;
   }

   public void a(int id, String text, v sprite, String[] options, v optionSprite, int flags) {
      this.add(id, 1, 0, text, sprite, flags).options = options;
   }

   public void a(int id, String text, Image[] images, int min, int max, int value) {
      this.range(this.add(id, 2, 0, text, images, -1), min, max, value);
   }

   public void a(int id, String text, v sprite, int min, int max, int value) {
      this.range(this.add(id, 2, 0, text, sprite, -1), min, max, value);
   }

   private void range(Item item, int min, int max, int value) {
      item.min = min;
      item.max = max;
      item.value = value;
   }

   public void a(int id, int type, String label, String text, Image[] images, int first, int second) {
      // The label fills the left column and text is shown as the right-hand value; kind 3 is never
      // choosable.
      this.add(id, 3, 1, text, images, -1).label = label;
   }

   public void a(int id, int type, String label, String text, v sprite, int first, int second) {
      this.add(id, 3, 1, text, sprite, -1).label = label;
   }

   /**
    * Linear search for the first item with the id; null when there is none.
    */
   private Item find(int id) {
      for(int index = 0; index < this.items.size(); ++index) {
         Item item = (Item)this.items.elementAt(index);
         if(item.id == id) {
            return item;
         }
      }

      return null;
   }

   /**
    * The id must belong to an added item, since find returns null otherwise.
    */
   public void d(int id, int value) {
      this.find(id).value = value;
   }

   public int b_3(int id) {
      return this.find(id).value;
   }

   public void b(t title, t text, t value, t chosen) {
      this.fonts = new t[]{title, text, value, chosen};
   }

   public void c_2() {
      this.wraps = true;
   }

   private t font(int index) {
      return this.fonts[index] != null?this.fonts[index]:defaultFonts[index];
   }

   /**
    * Only choice items, range items and kind 0 type 0 items take the selection; any index outside
    * the list, -1 included, is not choosable.
    */
   private boolean choosable(int index) {
      if(index < 0 || index >= this.items.size()) {
         return false;
      }

      Item item = (Item)this.items.elementAt(index);
      return item.kind == 1 || item.kind == 2 || item.kind == 0 && item.type == 0;
   }

   // (Re)starts the popup: its soft keys go up and the selection lands on an item that can be chosen.
   public void b_2() {
      // Drops any result left from the last run and restarts the timer that slides an overlong
      // title.
      this.result = null;
      t.a_3 = 0;
      w.e();
      for(int index = 0; index < this.softKeys.size(); ++index) {
         int[] softKey = (int[])this.softKeys.elementAt(index);
         w.a(softKey[0], softKey[1]);
      }

      // Searching from -1 lands on the first choosable item, or leaves -1 when there is none.
      if(!this.choosable(this.selected)) {
         this.selected = -1;
         this.move(1, false);
      }
   }

   /**
    * With no wrap, running off an end leaves the selection unchanged. With wrap, the index folds
    * back: with 5 items, -1 becomes 4 and 5 becomes 0. c asks for wrap only when the selection is
    * choosable, so the search ends by coming back round to selected.
    */
   private void move(int step, boolean wrap) {
      int count = this.items.size();
      for(int index = this.selected + step; count > 0; index += step) {
         if(index < 0 || index >= count) {
            if(!wrap) {
               return;
            }

            index = (index + count) % count;
         }

         if(this.choosable(index)) {
            this.selected = index;
            return;
         }

         if(index == this.selected) {
            return;
         }
      }
   }

   public void c(int key, int action) {
      if(action == 3) {
         // Action 3 is a soft key: w.c gives its definition or -1, and definition 0 picks the
         // selected item when there is one.
         int def = w.c(key);
         if(def != -1) {
            this.result = def == 0 && this.choosable(this.selected)?new int[]{1, ((Item)this.items.elementAt(this.selected)).id}:new int[]{0, def};
         }
      } else if(action == 0 || action == 1) {
         int code = w.b_3(key);
         Item item = this.choosable(this.selected)?(Item)this.items.elementAt(this.selected):null;
         if(code == Canvas.KEY_NUM2 || code == Canvas.KEY_NUM8) {
            if(this.scrolls) {
               // Only the lower bound is kept here; drawing clamps the top to the last row.
               this.scroll = Math.max(0, this.scroll + (code == Canvas.KEY_NUM2?-1:1));
            } else if(item != null) {
               this.move(code == Canvas.KEY_NUM2?-1:1, this.wraps);
            }
         } else if((code == Canvas.KEY_NUM4 || code == Canvas.KEY_NUM6) && item != null && item.kind != 0) {
            int step = code == Canvas.KEY_NUM4?-1:1;
            if(item.kind == 1) {
               // Choices cycle: from value 0 with 3 options, left gives (0 - 1 + 3) % 3 = 2.
               item.value = (item.value + step + item.options.length) % item.options.length;
            } else {
               // Ranges stop at their ends: value 10 with max 10 stays 10 on right.
               item.value = Math.max(item.min, Math.min(item.max, item.value + step));
            }
         } else if(code == Canvas.KEY_NUM5 && action == 0) {
            // Only a fresh press (action 0) selects; with nothing choosable, the first soft key's
            // definition is reported, or 5 when there are no soft keys.
            this.result = item != null?new int[]{1, item.id}:new int[]{0, this.softKeys.isEmpty()?5:((int[])this.softKeys.elementAt(0))[0]};
         }
      }
   }

   public int[] a_5(int delta) {
      // delta advances the shared timer that slides an overlong title.
      t.a_3 += delta;
      int[] result = this.result;
      this.result = null;
      return result;
   }

   public void d_4() {
      // The title text, selection, scroll, size, type and fonts are kept; b_2 puts the selection
      // back on a choosable item.
      this.items.removeAllElements();
      this.softKeys.removeAllElements();
      this.titleArt = null;
      this.body = null;
   }

   /**
    * Greedy wrap at spaces, with a '\n' appended to flush the last line. At each break, text too
    * wide since lineStart is cut at the previous space: for "ab cd ef" where only "ab cd" fits,
    * the end check cuts at index 5, giving "ab cd" and "ef". A word wider than width stays whole
    * on its own line, and empty text gives one empty line.
    */
   private static Vector wrap(String text, t style, int width) {
      Vector lines = new Vector();
      int lineStart = 0;
      int lastSpace = -1;
      for(int index = 0; index <= text.length(); ++index) {
         char letter = index < text.length()?text.charAt(index):'\n';
         if(letter == ' ' || letter == '\n') {
            if(style.font.stringWidth(text.substring(lineStart, index)) > width && lastSpace > lineStart) {
               lines.addElement(text.substring(lineStart, lastSpace));
               lineStart = lastSpace + 1;
            }

            if(letter == '\n') {
               lines.addElement(text.substring(lineStart, index));
               lineStart = index + 1;
            }

            lastSpace = index;
         }
      }

      return lines;
   }

   // The lines below the title: {text, value or null, item index, art}.
   private Vector lines(int innerWidth) {
      Vector lines = new Vector();
      if(this.body != null) {
         Vector wrapped = wrap(this.body, this.font(1), innerWidth);
         for(int index = 0; index < wrapped.size(); ++index) {
            // Body rows carry item index -1, which no choosable selection matches.
            lines.addElement(new Object[]{wrapped.elementAt(index), null, new Integer(-1), null});
         }
      }

      for(int index = 0; index < this.items.size(); ++index) {
         Item item = (Item)this.items.elementAt(index);
         Integer position = new Integer(index);
         if(item.art != null) {
            // An art row comes before its item's text row and shares its index, so both rows are
            // highlighted and both count when following the selection.
            lines.addElement(new Object[]{null, null, position, item.art});
         }

         String text = item.flags == 1?"* " + item.text:item.text;
         if(item.kind == 0 && item.type == 1) {
            Vector wrapped = wrap(text, this.font(1), innerWidth);
            for(int line = 0; line < wrapped.size(); ++line) {
               lines.addElement(new Object[]{wrapped.elementAt(line), null, position, null});
            }
         } else {
            // Choices show their option between arrows, ranges show their number, label items show
            // their text; kind 0 type 0 items have no value column.
            String value = item.kind == 1?"< " + item.options[item.value] + " >":(item.kind == 2?String.valueOf(item.value):(item.kind == 3?item.text:null));
            lines.addElement(new Object[]{item.kind == 3?item.label:text, value, position, null});
         }
      }

      return lines;
   }

   private int lineHeight(Object[] line) {
      // Text rows take the text font's height even when drawn in the selected font; spacing is
      // added either way.
      return (line[3] instanceof Image?((Image)line[3]).getHeight():(line[3] instanceof v?((v)line[3]).h():this.font(1).b())) + this.spacing;
   }

   private int titleHeight() {
      if(this.titleArt != null) {
         return (this.titleArt instanceof Image?((Image)this.titleArt).getHeight():((v)this.titleArt).h()) + this.spacing;
      }

      return this.title == null?0:this.font(0).b() + this.spacing;
   }

   public int a_2(int maxWidth) {
      int widest = this.title == null?0:this.font(0).font.stringWidth(this.title);
      Vector lines = this.lines(maxWidth);
      for(int index = 0; index < lines.size(); ++index) {
         Object[] line = (Object[])lines.elementAt(index);
         // Art rows count as empty; text rows are measured as text, two spaces and value in the
         // selected-item font.
         String text = line[0] == null?"":line[0] + (line[1] == null?"":"  " + line[1]);
         widest = Math.max(widest, this.font(3).font.stringWidth(text));
      }

      // A widest row of 100 with padding 4 gives 100 + 8 + 8 = 116, unless maxWidth is smaller.
      return Math.min(maxWidth, widest + 2 * this.padding + 8);
   }

   public int a_3(int width, int maxHeight) {
      // With padding 4, a title of height 12 with spacing 2 and three rows of 14, the total is 8 +
      // 14 + 42 = 64, capped at maxHeight.
      int total = 2 * this.padding + this.titleHeight();
      Vector lines = this.lines(width - 2 * this.padding);
      for(int index = 0; index < lines.size(); ++index) {
         total += this.lineHeight((Object[])lines.elementAt(index));
      }

      return Math.min(maxHeight, total);
   }

   public void a(Graphics graphics) {
      this.a(graphics, this.x, this.y);
   }

   public void a(Graphics graphics, int left, int top) {
      if(this.type != 0) {
         a(graphics, left, top, this.width, this.height, 1981423, 65873, 1);
         if(this.type == 4 || this.type == 5) {
            graphics.setColor(16777215);
            graphics.drawRect(left, top, this.width - 1, this.height - 1);
         } else if(e.c_4 != null) {
            e.c_4.a(graphics, left + this.width / 2, top);
         }
      }

      // Rows are clipped to the popup; the 320 by 240 screen clip is restored at the end.
      graphics.setClip(left, top, this.width, this.height);
      int inner = this.width - 2 * this.padding;
      int lineX = this.align == 0?left + this.padding:(this.align == 1?left + this.width / 2:left + this.width - this.padding);
      int anchor = this.align == 0?Graphics.LEFT | Graphics.TOP:(this.align == 1?Graphics.HCENTER | Graphics.TOP:Graphics.RIGHT | Graphics.TOP);
      int lineY = top + this.padding;
      if(this.titleArt instanceof Image) {
         graphics.drawImage((Image)this.titleArt, left + this.width / 2, lineY, Graphics.HCENTER | Graphics.TOP);
      } else if(this.titleArt != null) {
         ((v)this.titleArt).a(graphics, left + this.width / 2, lineY);
      } else if(this.title != null) {
         int overflow = this.font(0).font.stringWidth(this.title) - inner;
         // With overflow 30, the offset t.a_3 / 40 % 30 - 15 runs from -15 to 14, then jumps back,
         // sliding the title right to left across its overflow.
         this.font(0).a(graphics, this.title, left + this.width / 2 - (overflow > 0?t.a_3 / 40 % overflow - overflow / 2:0), lineY, Graphics.HCENTER | Graphics.TOP);
      }

      lineY += this.titleHeight();
      Vector lines = this.lines(inner);
      int bottom = top + this.height - this.padding;
      // Keeps the stored scroll from running past the last row.
      int first = Math.min(this.scroll, Math.max(0, lines.size() - 1));
      // Without a scrolling body, the view follows the selected item.
      for(int index = 0; index < lines.size() && !this.scrolls; ++index) {
         if(((Integer)((Object[])lines.elementAt(index))[2]).intValue() == this.selected) {
            // The view's top moves up to the selected item's first row, then rows are dropped from
            // the top until everything through that row fits above the bottom padding.
            first = Math.min(first, index);
            int used = 0;
            for(int line = first; line <= index; ++line) {
               used += this.lineHeight((Object[])lines.elementAt(line));
            }

            while(used > bottom - lineY && first < index) {
               used -= this.lineHeight((Object[])lines.elementAt(first++));
            }

            break;
         }
      }

      // Writing the scroll back keeps the view steady in later frames.
      this.scroll = first;
      if(first > 0 && decorations[0] != null) {
         decorations[0].a(graphics, left + this.width - 8, lineY);
      }

      // Rows are drawn until one starts at or below the bottom, so the last one may be cut off by
      // the clip.
      for(int index = first; index < lines.size() && lineY < bottom; ++index) {
         Object[] line = (Object[])lines.elementAt(index);
         // The choosable check leaves body rows unmarked when the selection is -1.
         boolean isSelected = ((Integer)line[2]).intValue() == this.selected && this.choosable(this.selected);
         if(isSelected) {
            graphics.setColor(16711680);
            graphics.drawRect(left + 2, lineY - 1, this.width - 5, this.lineHeight(line) - 1);
         }

         if(line[3] instanceof Image) {
            graphics.drawImage((Image)line[3], left + this.width / 2, lineY, Graphics.HCENTER | Graphics.TOP);
         } else if(line[3] != null) {
            ((v)line[3]).a(graphics, left + this.width / 2, lineY);
         } else if(line[1] != null) {
            // Rows with a value ignore align: the text sits at the left padding and the value at
            // the right, in the value font.
            this.font(isSelected?3:1).a(graphics, (String)line[0], left + this.padding, lineY, Graphics.LEFT | Graphics.TOP);
            this.font(2).a(graphics, (String)line[1], left + this.width - this.padding, lineY, Graphics.RIGHT | Graphics.TOP);
         } else {
            this.font(isSelected?3:1).a(graphics, (String)line[0], lineX, lineY, anchor);
         }

         lineY += this.lineHeight(line);
      }

      if(lineY >= bottom && decorations[1] != null) {
         decorations[1].a(graphics, left + this.width - 8, bottom - decorations[1].h());
      }

      graphics.setClip(0, 0, 320, 240);
   }
}

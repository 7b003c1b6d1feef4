package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// The screen engine. It reads the state table (a text resource) and runs it through DCWall3D's hooks.
// Table rows, one a line, numbers only, '#' starts a comment; the first row is the starting state:
//   S state group menu type title     a state; its resource group, its popup's menu (-1: none),
//                                     popup type and title (a text id, an image id >= 65536, or -1)
//   I item kind text action target ... an item of the last state's popup; kinds: 0 choosable, 1 text,
//                                     2 choice (then the option text ids), 3 range (then min max),
//                                     4 label and value (then the value's text id)
//   E event action target             an update result of the last state (-3 also comes from its
//                                     Back soft key): the action (-1 none) runs, then the target
//   C state true false                a condition: DCWall3D.a_3(state) picks the target
// A target of -1 stays in the state.
public class s {
   public static int d_4 = -1;
   public Object[] a;
   public int a_4 = -1;
   public d a_5;
   public boolean a_8;
   public boolean b_5;
   public int b_4;
   public int c_4;
   private Vector rows = new Vector();
   private int stateRow;
   private int pending;
   private int group = -1;
   private int source = -1;
   private int[] keptSelection = new int[64];

   public s(int id, Object[] data) {
      this.a = data;
      byte[] table = w.a_5(id);
      Vector numbers = new Vector();
      for(int index = 0, value = 0, sign = 1, digits = 0; index <= table.length; ++index) {
         char letter = index < table.length?(char)table[index]:'\n';
         if(letter == '#') {
            while(index + 1 < table.length && table[index + 1] != '\n') {
               ++index;
            }
         } else if(letter >= '0' && letter <= '9') {
            value = value * 10 + letter - '0';
            ++digits;
         } else if(letter == '-') {
            sign = -1;
         } else if(letter >= 'A' && letter <= 'Z') {
            numbers.addElement(new Integer(letter));
         } else {
            if(digits > 0) {
               numbers.addElement(new Integer(sign * value));
            }

            value = digits = 0;
            sign = 1;
            if(letter == '\n' && numbers.size() > 0) {
               int[] row = new int[numbers.size()];
               for(int field = 0; field < row.length; ++field) {
                  row[field] = ((Integer)numbers.elementAt(field)).intValue();
               }

               this.rows.addElement(row);
               numbers.removeAllElements();
            }
         }
      }

      this.pending = this.row(0)[1];
   }

   // The index of the row of that kind for a state (or -1); for I and E rows, the one of the current
   // state with that number.
   private int find(int kind, int number) {
      for(int index = kind == 'S' || kind == 'C'?0:this.stateRow + 1; index < this.rows.size(); ++index) {
         int[] row = this.row(index);
         if(kind != 'S' && kind != 'C' && row[0] == 'S') {
            break;
         }

         if(row[0] == kind && (number == -1 || row[1] == number)) {
            return index;
         }
      }

      return -1;
   }

   private int[] row(int index) {
      return (int[])this.rows.elementAt(index);
   }

   public int a() {
      return this.pending;
   }

   public void a(int elapsed) {
      if(this.pending != -1) {
         int target = this.pending;
         this.pending = -1;
         this.go(target);
      } else if(this.a_8) {
         DCWall3D.c(this.a, this.a_4, this.c_4);
         if(++this.c_4 >= this.b_4) {
            this.b_5 = true;
            this.a_8 = false;
            this.enter();
         }
      } else {
         int event = DCWall3D.a(this.a, this.a_4, elapsed);
         if(event != -1 && event != 0) {
            this.run(this.find('E', event));
         } else if(event == -1 && this.a_5 != null) {
            int[] result = this.a_5.a_5(elapsed);
            if(result != null && result[0] == 1) {
               this.run(this.find('I', result[1]));
            } else if(result != null && result[1] == 5 && DCWall3D.b_2(this.a_4)) {
               this.run(this.find('E', -3));
            }
         }
      }
   }

   // Runs the action of an I or E row, then goes to its target.
   private void run(int index) {
      if(index != -1) {
         int[] row = this.row(index);
         int action = row[0] == 'I'?row[4]:row[2];
         int target = row[0] == 'I'?row[5]:row[3];
         if(action != -1) {
            DCWall3D.a_4(this.a, this.a_4, action);
         }

         if(target != -1) {
            this.go(target);
         }
      }
   }

   private void go(int target) {
      int passed = this.a_4;
      int condition;
      while((condition = this.find('C', target)) != -1) {
         passed = target;
         target = DCWall3D.a_3(target)?this.row(condition)[2]:this.row(condition)[3];
      }

      if(this.a_4 != -1) {
         DCWall3D.c(this.a_4);
      }

      if(this.a_5 != null) {
         this.keptSelection[this.row(this.stateRow)[3]] = this.a_5.selected;
         this.a_5.d_4();
         this.a_5 = null;
      }

      this.stateRow = this.find('S', target);
      int newGroup = this.row(this.stateRow)[2];
      if(newGroup != this.group) {
         if(this.group != -1) {
            DCWall3D.b(this.a, this.group, newGroup);
         }

         DCWall3D.a(this.a, newGroup);
         this.group = newGroup;
      }

      this.source = passed;
      this.a_4 = target;
      w.e();
      this.b_4 = DCWall3D.a_7(this.a, target);
      DCWall3D.a(this.a, this.b_4 > 0);
      this.c_4 = 0;
      this.b_5 = false;
      this.a_8 = this.b_4 > 0;
      if(!this.a_8) {
         this.enter();
      }
   }

   // Builds the state's popup from its rows, then calls the enter hook and starts the popup.
   private void enter() {
      int[] state = this.row(this.stateRow);
      int menu = state[3];
      d popup = null;
      if(menu != -1) {
         popup = new d();
         DCWall3D.a(popup, state[4]);
         DCWall3D.a(menu, popup, 0);
         DCWall3D.a(menu, popup, 1);
         DCWall3D.a(menu, popup, 1, 4, 8);
         if(state[5] >= 65536) {
            DCWall3D.a(popup, null, new v(n.a(state[5], true)));
         } else if(state[5] != -1) {
            DCWall3D.a(popup, w.a_3(state[5]), (Image)null);
         }

         boolean choosable = false;
         for(int index = this.stateRow + 1; index < this.rows.size() && this.row(index)[0] != 'S'; ++index) {
            int[] item = this.row(index);
            String text;
            if(item[0] != 'I' || (text = DCWall3D.a(this.a, menu, item[3], item[1])) == null) {
               continue;
            }

            int flags = DCWall3D.a_5(menu, item[1])?1:-1;
            choosable |= item[2] != 1 && item[2] != 4;
            if(item[2] == 2) {
               String[] options = new String[item.length - 6];
               for(int option = 0; option < options.length; ++option) {
                  options[option] = w.a_3(item[6 + option]);
               }

               DCWall3D.a(this.a, menu, popup, item[1], text, null, null, options, null, null, flags);
            } else if(item[2] == 3) {
               DCWall3D.a(this.a, menu, popup, item[1], text, null, null, item[6], item[7], item[6]);
            } else if(item[2] == 4) {
               DCWall3D.a(popup, item[1], 1, text, w.a_3(item[6]), null, null, 0, 0);
            } else {
               DCWall3D.a(this.a, menu, popup, item[1], item[2], text, null, null, flags);
            }
         }

         if(DCWall3D.c_2(this.a_4)) {
            if(choosable) {
               DCWall3D.a(popup, 0, 0);
            }

            if(DCWall3D.b_2(this.a_4) && this.find('E', -3) != -1) {
               DCWall3D.a(popup, 5, 0);
            }
         }

         DCWall3D.a(menu, popup, 2);
         if(DCWall3D.a_6(menu) == 1) {
            popup.selected = this.keptSelection[menu];
         }
      }

      DCWall3D.a(this.a, this.source, this.a_4, popup);
      if(popup != null) {
         DCWall3D.a_10(popup);
         popup.b_2();
      }

      this.a_5 = popup;
   }
}

package app.rx.observable;

import k.c.e_2;

public final  class SharedInstanceHolder  implements e_2 {
   /**
    * One shared instance; the class holds no state, so every user can take this one.
    */
   public static final SharedInstanceHolder instance = new SharedInstanceHolder();
}

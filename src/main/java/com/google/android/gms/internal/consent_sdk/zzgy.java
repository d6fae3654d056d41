/*
 * Holds an int, a long and a string, and tracks the assigned ones through bits in zzd. It has one
 * default instance created when the class loads. zzgx changes copies through the access methods,
 * and zzb(int, …) returns the default, new instances, byte 1 or zzw's result according to the
 * shifted index.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgy extends zzqm implements zzrr {
   private static final zzgy zzb;
   int zzd;
   int zze;
   long zzg;
   String zzf;

   static {
      zzgy instance = new zzgy();
      zzb = instance;
      zzqm.zzz(zzgy.class, instance);
   }

   private zzgy() {
      this.zzf = "";
   }

   public static zzgx zza() {
      return (zzgx)zzb.zzp();
   }

   // Dispatches on the method index.
   @Override
   protected final Object zzb(int method, Object input, Object extra) {
      // Index 6 becomes 5 and returns zzb, and 4 becomes 3 and returns a new zzgy. Indexes outside
      // 1 and 3 to 6 end in throw null.
      method += -1;
      if (method != 0) {
         if (method != 2) {
            if (method != 3) {
               if (method != 4) {
                  if (method != 5) {
                     throw null;
                  } else {
                     return zzb;
                  }
               } else {
                  return new zzgx((zzhb)null);
               }
            } else {
               return new zzgy();
            }
         } else {
            input = new Object[]{"", "", "", ""};
            return zzw(zzb, "", (Object[])input);
         }
      } else {
         return (byte)1;
      }
   }

   static zzgy zzc() {
      return zzb;
   }

   /**
    * Sets zzf and bit 2. Unlike the long and int setters, zzf is a reference field.
    */
   static void access$13100(zzgy message, String value) {
      message.zzd |= 2;
      message.zzf = value;
   }

   static void access$16900(zzgy message, long value) {
      message.zzd |= 4;
      message.zzg = value;
   }

   static void access$20800(zzgy message, int value) {
      // Stores two less than the input; for example, 3 is kept as 1 and 2 as 0. Bit 1 is set.
      message.zze = value - 2;
      message.zzd |= 1;
   }
}

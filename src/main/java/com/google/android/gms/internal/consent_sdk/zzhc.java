/*
 * Groups a string list, a string and four nested values, zzgy, zzha, zzgw and zzgt. Bits in zzd
 * mark which of the single fields are set. zzgu drives the access methods, and zzb(int, …) serves
 * the default, a fresh instance or a new zzgu by shifted index.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzhc extends zzqm implements zzrr {
   private static final zzhc zzb;
   int zzd;
   zzgy zze;
   zzha zzg;
   zzgw zzh;
   zzgt zzi;
   String zzf;
   zzqr zzj;

   static {
      zzhc instance = new zzhc();
      zzb = instance;
      zzqm.zzz(zzhc.class, instance);
   }

   private zzhc() {
      this.zzf = "";
      // The list starts as whatever zzqm.zzt() returns, so the first add goes through the copy in
      // access$13100.
      this.zzj = zzqm.zzt();
   }

   public static zzgu zza() {
      return (zzgu)zzb.zzp();
   }

   static void access$13100(zzhc message, String value) {
      value.getClass();
      zzqr list = message.zzj;
      // Grow to a mutable copy of twice the size before adding.
      if (!list.zzc()) {
         // The doubled size is what is requested: 3 entries ask for 6, and an empty list asks for
         // 0.
         int size = list.size();
         message.zzj = list.zzd(size + size);
      }

      message.zzj.add(value);
   }

   /**
    * Nested setters null-check the value, store the reference, and set bit 8 here, 1 for zze and 4
    * for zzg.
    */
   static void access$16900(zzhc message, zzgw value) {
      value.getClass();
      message.zzh = value;
      message.zzd |= 8;
   }

   static void access$20800(zzhc message, zzgy value) {
      value.getClass();
      message.zze = value;
      message.zzd |= 1;
   }

   static void access$23200(zzhc message, zzha value) {
      value.getClass();
      message.zzg = value;
      message.zzd |= 4;
   }

   // Dispatches on the method index.
   @Override
   protected final Object zzb(int method, Object input, Object extra) {
      // The same shifted-index dispatch as the nested types: 6 returns zzb, 5 a new zzgu, 4 a new
      // zzhc, 1 byte 1, and 3 zzw's result. Anything else hits throw null.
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
                  return new zzgu((zzhb)null);
               }
            } else {
               return new zzhc();
            }
         } else {
            input = new Object[]{"", "", "", "", "", "", ""};
            return zzw(zzb, "", (Object[])input);
         }
      } else {
         return (byte)1;
      }
   }

   static zzhc zzc() {
      return zzb;
   }

   /**
    * Sets zzf with bit 2, and access$30800 sets zzi with bit 0x10. Neither calls getClass first.
    */
   static void access$25000(zzhc message, String value) {
      message.zzd |= 2;
      message.zzf = value;
   }

   static void access$30800(zzhc message, zzgt value) {
      message.zzi = value;
      message.zzd |= 0x10;
   }
}

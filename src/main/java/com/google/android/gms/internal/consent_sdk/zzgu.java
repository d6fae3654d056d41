/*
 * Fills a zzhc: it appends strings to its list and sets a string and four nested values, zzgt,
 * zzgw, zzgy and zzha. Each setter calls zzm before changing the zzhc held in zza, and returns
 * this for chaining.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgu extends zzqj implements zzrr {
   private zzgu() {
      super(null);
   }

   zzgu(zzhb marker) {
      super(zzhc.zzc());
   }

   /**
    * Appends to the list instead of replacing it, so repeated calls add more entries.
    */
   public final zzgu zza(String value) {
      this.zzm();
      zzhc.access$13100((zzhc)super.zza, value);
      return this;
   }

   public final zzgu zzb(String value) {
      this.zzm();
      zzhc.access$25000((zzhc)super.zza, value);
      return this;
   }

   public final zzgu zzc(zzgt value) {
      this.zzm();
      zzhc.access$30800((zzhc)super.zza, value);
      return this;
   }

   public final zzgu zzd(zzgw value) {
      this.zzm();
      zzhc.access$16900((zzhc)super.zza, value);
      return this;
   }

   public final zzgu zze(zzgy value) {
      this.zzm();
      zzhc.access$20800((zzhc)super.zza, value);
      return this;
   }

   public final zzgu zzf(zzha value) {
      this.zzm();
      zzhc.access$23200((zzhc)super.zza, value);
      return this;
   }
}

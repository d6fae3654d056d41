/*
 * Chains changes to a zzgw held in zza: every setter first calls zzm, then the matching zzgw
 * access method, then returns this.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgv extends zzqj implements zzrr {
   private zzgv() {
      super(null);
   }

   zzgv(zzhb marker) {
      super(zzgw.zzc());
   }

   public final zzgv zza(int value) {
      this.zzm();
      zzgw.access$20800((zzgw)super.zza, value);
      return this;
   }

   public final zzgv zzb(String value) {
      this.zzm();
      zzgw.access$13100((zzgw)super.zza, value);
      return this;
   }

   public final zzgv zzc(String value) {
      this.zzm();
      zzgw.access$16900((zzgw)super.zza, value);
      return this;
   }

   public final zzgv zzd(int value) {
      this.zzm();
      zzgw.access$23200((zzgw)super.zza, 3);
      return this;
   }
}

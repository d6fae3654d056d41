/*
 * Chains changes to a zzgy held in zza: each setter calls zzm, forwards its string, long or int to
 * a zzgy access method, and returns this.
 */
package com.google.android.gms.internal.consent_sdk;

public final class zzgx extends zzqj implements zzrr {
   private zzgx() {
      super(null);
   }

   zzgx(zzhb marker) {
      super(zzgy.zzc());
   }

   public final zzgx zza(String value) {
      this.zzm();
      zzgy.access$13100((zzgy)super.zza, value);
      return this;
   }

   public final zzgx zzb(long value) {
      this.zzm();
      zzgy.access$16900((zzgy)super.zza, value);
      return this;
   }

   public final zzgx zzc(int value) {
      this.zzm();
      zzgy.access$20800((zzgy)super.zza, value);
      return this;
   }
}

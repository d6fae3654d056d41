/*
 * Writes nullable values, enums, enum sets and lists of Parcelables to an Android Parcel, and
 * reads them back. Each write method has a read partner, and the pair must be called in the same
 * order on the same Parcel, because a Parcel holds bare values with no names. Integer, Long, Date,
 * BigDecimal and Parcelable values get a leading int flag of 1 or 0. Booleans and enums fold null
 * into a single int as -1, enum sets use a long -1, and lists write their size or -1.
 */
package com.sollevia.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

public class ParcelUtils
{
    public static void writeInteger( Parcel out, Integer integer )
    {
        out.writeInt( integer != null ? 1 : 0 );
        
        if( integer != null ) {
            out.writeInt( integer );
        }
    }

    public static Integer readInteger( Parcel in )
    {
        // The flag is read before the value, and any flag above zero means a value follows, so the
        // reads stay aligned with what writeInteger put in.
        return in.readInt() > 0 ? Integer.valueOf( in.readInt() ) : null;
    }

    public static void writeLong( Parcel out, Long l )
    {
        out.writeInt( l != null ? 1 : 0 );
        
        if( l != null ) {
            out.writeLong( l );
        }
    }

    public static Long readLong( Parcel in )
    {
        return in.readInt() > 0 ? Long.valueOf( in.readLong() ) : null;
    }

    public static void writeBoolean( Parcel out, Boolean b )
    {
        // Storing null as -1 lets true, false and null share one int, and readBoolean turns any
        // value other than 0 or 1 into null.
        if( b == null ) {
            out.writeInt( -1 );
        } else {
            out.writeInt( b ? 1 : 0 );
        }
    }

    public static Boolean readBoolean( Parcel in )
    {
        switch( in.readInt() )
        {
        case 0:
            return false;
            
        case 1:
            return true;
            
        default:
            return null;
        }
    }
    
    public static void writeBooleanValue( Parcel out, boolean b )
    {
        out.writeInt( b ? 1 : 0 );
    }

    public static boolean readBooleanValue( Parcel in )
    {
        // Any int other than 1 reads as false, including the -1 that writeBoolean uses for null.
        return in.readInt() == 1;
    }

    public static void writeDate( Parcel out, Date date )
    {
        out.writeInt( date != null ? 1 : 0 );
        
        if( date != null ) {
            out.writeLong( date.getTime() );
        }
    }

    public static Date readDate( Parcel in )
    {
        return in.readInt() > 0 ? new Date( in.readLong() ) : null;
    }

    public static void writeBigDecimal( Parcel out, BigDecimal number )
    {
        out.writeInt( number != null ? 1 : 0 );
        
        if( number != null ) {
            // The number is stored as its unscaled long and its scale. For example, 12.34 is
            // written as 1234 with scale 2, and readBigDecimal rebuilds it as valueOf(1234, 2).
            out.writeLong( number.unscaledValue().longValue() );
            out.writeInt( number.scale() );
        }
    }

    public static BigDecimal readBigDecimal( Parcel in )
    {
        // Java evaluates arguments left to right, so the long is read before the int, matching the
        // write order.
        return in.readInt() > 0 ? BigDecimal.valueOf( in.readLong(), in.readInt() ) : null;
    }

    public static void writeParcelable( Parcel out, int flags, Parcelable parcelable ) 
    {
        out.writeInt( parcelable != null ? 1 : 0);
        
        if( parcelable != null ) {
            parcelable.writeToParcel( out, flags );
        }
    }

    public static <T> T readParcelable( Parcel in, Parcelable.Creator<T> creator )
    {
        int valueExists = in.readInt();
        
        if( valueExists == 1 ) {
            return creator.createFromParcel( in );
        }
        
        return null;
    }

    /**
     * Adds list of parcelable objects to a parcel.
     * Source list is treated as one object. 
     */
    public static void writeParcelableList( Parcel out, int flags, List<? extends Parcelable> list )
    {
        if( list == null ) {
            // Writing -1 keeps a null list apart from an empty list, which writes a size of 0.
            out.writeInt( -1 );
        } else {
            int listSize = list.size();
            out.writeInt( listSize );
            
            for( int i = 0; i < listSize; i++ ){
                // Each element gets its own presence flag, so null elements come back as null at
                // the same index.
                ParcelUtils.writeParcelable(out, flags, list.get( i ) );
            }
        }
    }

    /**
     * Reads a list of parcelable objects from a parcel into the given list.
     * Source list is treated as one object.
     * Existing elements are replaced, missing ones added and surplus ones removed.
     * 
     * @param in Parcel
     * @param creator Parcelable creator
     * @param arrayList storage for objects
     */
    public static <T> void readParcelableList( 
            Parcel in, Parcelable.Creator<T> creator, List<T> arrayList )
    {
        int listSize = in.readInt();
        
        if( listSize < 0 ) {
            // The caller owns the target list, so a null source list empties it rather than
            // replacing it.
            arrayList.clear();
        } else {
            int listSizeBeforeUpdate = arrayList.size();
            int i = 0;
            
            // For example, a target of 5 items and a parcel size of 3 sets items 0 to 2, skips the
            // add loop, then removes twice. A target of 2 and a size of 4 sets two items and adds
            // two.
            for( ;i < listSizeBeforeUpdate && i < listSize; i++ ) {
                arrayList.set( i, ParcelUtils.readParcelable( in, creator ) );
            }
            
            for( ; i < listSize; i++ ) {
                arrayList.add( ParcelUtils.readParcelable( in, creator ) );
            }
            
            for( ; i < listSizeBeforeUpdate; i++ ) {
                // Each removal shifts later items down, so index listSize is removed until the
                // list has listSize items.
                arrayList.remove( listSize );
            }
        }
    }
    
    public static <T extends Enum<T>> void writeEnum( Parcel out, T value )
    {
        if( value != null ) {
            // The ordinal is looked up in getEnumConstants on read, so the enum must keep the same
            // constant order on both sides.
            out.writeInt( value.ordinal() );
        } else {
            out.writeInt( -1 );
        }
    }

    public static <T extends Enum<T>> T readEnum( Parcel in, Class<T> enumeratinClass )
    {
        int ordinal = in.readInt();
        
        if ( ordinal != -1 ) {
           return ( T )enumeratinClass.getEnumConstants()[ordinal]; 
        }
        
        return null;
    }
    
    public static <E extends Enum<E>> void writeEnumSet( Parcel dest, Class<E> enumeratinClass, Iterable<E> iterable )
    {
        if( iterable != null ) {
            dest.writeLong( EnumUtils.generateBitVector( enumeratinClass, iterable ) );
        } else {
            // readEnumSet takes a long of -1 as a null set.
            dest.writeLong( -1l );
        }
    }

    public static <E extends Enum<E>> EnumSet<E> readEnumSet( Parcel in, Class<E> enumeratinClass )
    {
        long tmpBitVector = in.readLong();
        
        if( tmpBitVector != -1l ) {
            return EnumUtils.processBitVector( enumeratinClass, tmpBitVector );
        }
        
        return null;
    }
}

/*
 * Reports whether a group sync finished: success carries no data, while failure carries either an
 * error code with a message or a Bundle. A receiver extends Stub. A caller turns the receiver's
 * binder into an interface object with Stub.asInterface, which gives back the local object in the
 * same process and a Proxy otherwise. Proxy writes the interface token and any arguments into a
 * Parcel under a per-method code, and Stub.onTransact decodes them in the same order before
 * calling the receiver. Calls whose transact returns false are redirected to the static
 * Proxy.sDefaultImpl when it is set.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGroupSyncResultCallback
  extends IInterface
{
  public abstract void onFailure(long errorCode, String errorMessage)
    throws RemoteException;
  
  public abstract void onFailureWithBundle(Bundle bundle)
    throws RemoteException;
  
  public abstract void onSuccess()
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IGroupSyncResultCallback
  {
    /**
     * Proxy and onTransact must agree on the descriptor and the three codes. A token mismatch
     * makes enforceInterface reject the call, and a code mismatch routes the call to the wrong
     * method.
     */
    private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback";
    static final int TRANSACTION_onFailure = 2;
    static final int TRANSACTION_onFailureWithBundle = 3;
    static final int TRANSACTION_onSuccess = 1;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
    }
    
    /**
     * A null binder yields null. A binder owned by this process yields the attached Stub itself,
     * with no parceling. Anything else is wrapped in a fresh Proxy.
     */
    public static IGroupSyncResultCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
      if ((iin != null) && ((iin instanceof IGroupSyncResultCallback))) {
        return (IGroupSyncResultCallback)iin;
      }
      return new Proxy(binder);
    }
    
    public static IGroupSyncResultCallback getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * Sets the shared default only when none exists and impl is non-null; the boolean tells
     * whether this call installed it.
     */
    public static boolean setDefaultImpl(IGroupSyncResultCallback impl)
    {
      if ((Proxy.sDefaultImpl == null) && (impl != null))
      {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Dispatches on the transaction code. Each branch verifies the token before reading arguments,
     * and unknown codes fall through to Binder's handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      if (code != TRANSACTION_onSuccess)
      {
        if (code != TRANSACTION_onFailure)
        {
          if (code != TRANSACTION_onFailureWithBundle)
          {
            // INTERFACE_TRANSACTION
            if (code != INTERFACE_TRANSACTION) {
              return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
            return true;
          }
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
          Bundle bundle;
          // A zero flag means the sender passed null, so no Bundle is read; any non-zero flag
          // means a Bundle follows.
          if (data.readInt() != 0) {
            bundle = Bundle.CREATOR.createFromParcel(data);
          } else {
            bundle = null;
          }
          onFailureWithBundle(bundle);
        }
        else
        {
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
          // Read order mirrors Proxy.onFailure: first the long code, then the string, which may be
          // null.
          long errorCode = data.readLong();
          String errorMessage = data.readString();
          onFailure(errorCode, errorMessage);
        }
      }
      else
      {
        // onSuccess carries no arguments, so after the token check nothing more is read from data.
        data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
        onSuccess();
      }
      // Signals normal completion to the Proxy, whose readException finds no exception to rethrow.
      reply.writeNoException();
      return true;
    }
    
    /**
     * Sends each call over mRemote with flags 0, so the caller blocks until the receiver's
     * onTransact has returned.
     */
    public static class Proxy
      implements IGroupSyncResultCallback
    {
      /**
       * One static default shared by every Proxy of this interface; Stub.setDefaultImpl fills it
       * only while it is null.
       */
      public static IGroupSyncResultCallback sDefaultImpl;
      private IBinder mRemote;
      
      public Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback";
      }
      
      public void onFailure(long errorCode, String errorMessage)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
          data.writeLong(errorCode);
          data.writeString(errorMessage);
          boolean transacted = mRemote.transact(TRANSACTION_onFailure, data, reply, 0);
          // A false result from transact diverts the call to the default implementation if there
          // is one. Otherwise readException surfaces any exception written by the receiver.
          if ((!transacted) && (IGroupSyncResultCallback.Stub.getDefaultImpl() != null))
          {
            IGroupSyncResultCallback.Stub.getDefaultImpl().onFailure(errorCode, errorMessage);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both Parcels to the pool even if the transaction fails.
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onFailureWithBundle(Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
          // Presence flag: 1 followed by the Bundle, or just 0 for null. For example,
          // onFailureWithBundle(null) sends the token and 0 under code 3.
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          boolean transacted = mRemote.transact(TRANSACTION_onFailureWithBundle, data, reply, 0);
          if ((!transacted) && (IGroupSyncResultCallback.Stub.getDefaultImpl() != null))
          {
            IGroupSyncResultCallback.Stub.getDefaultImpl().onFailureWithBundle(bundle);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onSuccess()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IGroupSyncResultCallback");
          // Only the interface token is sent under code 1, because success carries no payload.
          boolean transacted = mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
          if ((!transacted) && (IGroupSyncResultCallback.Stub.getDefaultImpl() != null))
          {
            IGroupSyncResultCallback.Stub.getDefaultImpl().onSuccess();
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
  
  /**
   * Implementation that ignores every callback and has no binder, since its asBinder returns null.
   */
  public static class Default
    implements IGroupSyncResultCallback
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void onFailure(long errorCode, String errorMessage) {}
    
    public void onFailureWithBundle(Bundle bundle) {}
    
    public void onSuccess() {}
  }
}

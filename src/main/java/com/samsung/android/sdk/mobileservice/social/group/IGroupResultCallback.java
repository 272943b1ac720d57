/*
 * Carries the result of a group operation back across a Binder connection as a success Bundle, an
 * error code with a message, or a failure Bundle. A receiver subclasses Stub and hands out its
 * binder. A caller wraps that binder with Stub.asInterface and calls methods on whatever object it
 * gets back. For a remote binder, each Proxy method writes the interface token and its arguments
 * into a Parcel and sends them under a numeric code. Stub.onTransact reads them back in the same
 * order and calls the receiver's implementation. A static default implementation, shared through
 * Proxy.sDefaultImpl, takes calls that a Proxy could not transact.
 */
package com.samsung.android.sdk.mobileservice.social.group;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGroupResultCallback
  extends IInterface
{
  public abstract void onFailure(long errorCode, String errorMessage)
    throws RemoteException;
  
  public abstract void onFailureWithBundle(Bundle bundle)
    throws RemoteException;
  
  public abstract void onSuccess(Bundle bundle)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IGroupResultCallback
  {
    private static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback";
    /**
     * Proxy and onTransact both use these codes, so the sender and receiver must agree on each
     * value; for example, onFailure always travels as code 2.
     */
    static final int TRANSACTION_onFailure = 2;
    static final int TRANSACTION_onFailureWithBundle = 3;
    static final int TRANSACTION_onSuccess = 1;
    
    public Stub()
    {
      attachInterface(this, "com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
    }
    
    /**
     * Returns null for a null binder. When caller and receiver share a process,
     * queryLocalInterface finds the object attached in the Stub constructor, and calls then skip
     * parceling. Any other binder is wrapped in a new Proxy.
     */
    public static IGroupResultCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
      if ((iin != null) && ((iin instanceof IGroupResultCallback))) {
        return (IGroupResultCallback)iin;
      }
      return new Proxy(binder);
    }
    
    public static IGroupResultCallback getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }
    
    /**
     * Installs impl only while no default is set and impl is non-null, and reports whether it did;
     * a second call keeps the first default and returns false.
     */
    public static boolean setDefaultImpl(IGroupResultCallback impl)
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
     * Each branch first checks the interface token that Proxy wrote, then reads the arguments in
     * the exact order Proxy wrote them. Codes other than the three methods and the descriptor
     * query are left to Binder's own handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      Bundle bundle = null;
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
            reply.writeString("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
            return true;
          }
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
          // The leading int is the presence flag written by Proxy: 0 leaves bundle null, and any
          // other value means the Bundle's contents follow.
          if (data.readInt() != 0) {
            bundle = Bundle.CREATOR.createFromParcel(data);
          }
          onFailureWithBundle(bundle);
        }
        else
        {
          data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
          // Reads the long before the string to match Proxy.onFailure; for example,
          // onFailure(404L, "msg") arrives as code 2 with the token, then 404, then "msg".
          long errorCode = data.readLong();
          String errorMessage = data.readString();
          onFailure(errorCode, errorMessage);
        }
      }
      else
      {
        data.enforceInterface("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
        if (data.readInt() != 0) {
          bundle = Bundle.CREATOR.createFromParcel(data);
        }
        onSuccess(bundle);
      }
      // Reached only after the callback returns normally; it writes the empty exception header
      // that Proxy's reply.readException expects.
      reply.writeNoException();
      return true;
    }
    
    /**
     * Client-side wrapper around a remote binder. Each call is a synchronous transaction with
     * flags 0, so the calling thread waits for the reply.
     */
    public static class Proxy
      implements IGroupResultCallback
    {
      /**
       * Shared by every Proxy of this interface and consulted only when transact returns false.
       */
      public static IGroupResultCallback sDefaultImpl;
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
        return "com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback";
      }
      
      public void onFailure(long errorCode, String errorMessage)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
          data.writeLong(errorCode);
          data.writeString(errorMessage);
          boolean transacted = mRemote.transact(TRANSACTION_onFailure, data, reply, 0);
          // If transact returns false and a default is set, the call goes to the default instead.
          // Otherwise readException rethrows any exception the remote side reported.
          if ((!transacted) && (IGroupResultCallback.Stub.getDefaultImpl() != null))
          {
            IGroupResultCallback.Stub.getDefaultImpl().onFailure(errorCode, errorMessage);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          // Both Parcels come from Parcel.obtain's pool and go back to it here, even when transact
          // or readException throws.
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
          data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
          if (bundle != null)
          {
            // Writes flag 1 followed by the Bundle, or 0 alone for null, which is the layout
            // onTransact decodes.
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          boolean transacted = mRemote.transact(TRANSACTION_onFailureWithBundle, data, reply, 0);
          if ((!transacted) && (IGroupResultCallback.Stub.getDefaultImpl() != null))
          {
            IGroupResultCallback.Stub.getDefaultImpl().onFailureWithBundle(bundle);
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
      
      public void onSuccess(Bundle bundle)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.group.IGroupResultCallback");
          if (bundle != null)
          {
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          boolean transacted = mRemote.transact(TRANSACTION_onSuccess, data, reply, 0);
          if ((!transacted) && (IGroupResultCallback.Stub.getDefaultImpl() != null))
          {
            IGroupResultCallback.Stub.getDefaultImpl().onSuccess(bundle);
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
   * Implementation that ignores every callback and whose asBinder returns null.
   */
  public static class Default
    implements IGroupResultCallback
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void onFailure(long errorCode, String errorMessage) {}
    
    public void onFailureWithBundle(Bundle bundle) {}
    
    public void onSuccess(Bundle bundle) {}
  }
}

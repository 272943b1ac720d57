/*
 * Declares two sets of names for coedit calls: string labels in Caller, and integer method codes
 * counted up from Base, so GetObjectUploadUrl is 101 and ResetWorkspace is 113.
 */
package com.samsung.android.support.senl.nt.coedit.connection.grpc.service.coedit.method;

import com.samsung.android.support.senl.nt.coedit.connection.grpc.method.GrpcMethod;

public interface CoeditGrpcMethod extends GrpcMethod {
    /**
     * Besides labels that match the integer codes, Caller also holds lifecycle labels such as
     * OPEN, START and REOPEN that have no integer code below.
     */
    interface Caller {
        String Base = "Base";
        String OPEN = "OPEN";
        String START = "START";
        String STOP = "STOP";
        String CLOSE = "CLOSE";
        String END = "END";
        String REFRESH = "REFRESH";
        String REOPEN = "REOPEN";
        String CatchUp = "CatchUp";
        String RequestPermission = "RequestPermission";
        String GetObjectUploadUrl = "GetObjectUploadUrl";
        String GetSignedDownloadUrl = "GetSignedDownloadUrl";
        String UploadStroke = "UploadStroke";
        String DownloadStroke = "DownloadStroke";
        String Submit = "Submit";
        String Transform = "Transform";
        String MultipleTransform = "MultipleTransform";
        String TransformWithMultiple = "TransformWithMultiple";
        String Compose = "Compose";
        String GetDeviceList = "GetDeviceList";
        String ResetWorkspace = "ResetWorkspace";
    }

    /**
     * Each code is Base plus a distinct offset from 1 to 13, which keeps every code unique;
     * CatchUp, for example, is 100 + 10 = 110.
     */
    int Base = 100;
    int GetObjectUploadUrl = Base + 1;
    int GetSignedDownloadUrl = Base + 2;
    int Submit = Base + 3;
    int UploadStroke = Base + 4;
    int DownloadStroke = Base + 5;
    int Transform = Base + 6;
    int MultipleTransform = Base + 7;
    int TransformWithMultiple = Base + 8;
    int Compose = Base + 9;
    int CatchUp = Base + 10;
    int GetDeviceList = Base + 11;
    int RequestPermission = Base + 12;
    int ResetWorkspace = Base + 13;
}

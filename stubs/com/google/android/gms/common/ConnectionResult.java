// Stand-in for the Play services client: the outcome of a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {
}

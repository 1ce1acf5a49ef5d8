// Stand-in for the Play services client: marks an API a client can be built with.
package com.google.android.gms.common.api;

public class Api {
}

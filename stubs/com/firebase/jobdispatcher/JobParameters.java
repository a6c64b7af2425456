// Stand-in for the Firebase JobDispatcher's JobParameters, which no registry serves: which start
// of the service the job belongs to.
package com.firebase.jobdispatcher;

public class JobParameters {
    final int startId;

    JobParameters(int startId) {
        this.startId = startId;
    }
}

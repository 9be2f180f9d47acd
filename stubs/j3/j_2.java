// Adapter: datatransport CCT's BatchedLogRequest (served: transport-backend-cct) under the
// obfuscated names that the project's j3.d_2 implements: c() is the list of log requests, and the
// library's getLogRequests() hands on to it.
package j3;

import androidx.annotation.NonNull;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogRequest;

import java.util.Collections;
import java.util.List;

public abstract class j_2 extends BatchedLogRequest {
    @NonNull
    public abstract List<m_2> c();

    @NonNull
    @Override
    public List<LogRequest> getLogRequests() {
        return Collections.unmodifiableList(c());
    }
}

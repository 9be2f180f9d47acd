// Adapter: datatransport CCT's LogRequest (served: transport-backend-cct) under the obfuscated name
// that j3.j_2 lists.
package j3;

import com.google.android.datatransport.cct.internal.LogRequest;

public abstract class m_2 extends LogRequest {
}

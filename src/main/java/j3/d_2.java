package j3;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Immutable value holding a batch of log requests.
 */
final class d_2 extends j_2 {
    private final List<m_2> a;

    /**
     * A null list is rejected here, so c(), equals and hashCode never see null. The list is stored
     * as given.
     */
    d_2(List<m_2> logRequests) {
        if (logRequests == null) {
            throw new NullPointerException("Null logRequests");
        }
        this.a = logRequests;
    }

    @Override
    @NonNull
    public List<m_2> c() {
        return a;
    }

    @Override
    public String toString() {
        return "BatchedLogRequest{logRequests=" + a + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any j_2 whose list is equal counts as equal, not only another d_2.
        if (o instanceof j_2) {
            j_2 that = (j_2) o;
            return a.equals(that.c());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        hash *= 1000003;
        // An empty list hashes to 1, giving 1000003 ^ 1 = 1000002.
        hash ^= a.hashCode();
        return hash;
    }
}

// Adapter: konfetti's Shape under the obfuscated names that the confetti bursts use:
// b_2.b_3.a is konfetti's square and b_2.a_2.b its circle; each draws as the served shape.
package kb;

import nl.dionsegijn.konfetti.models.Shape;

public interface b_2 extends Shape {

    final class b_3 {
        public static final b_2 a = Shape.RECT::draw;

        private b_3() {
        }
    }

    final class a_2 {
        public static final b_2 b = Shape.CIRCLE::draw;

        private a_2() {
        }
    }
}

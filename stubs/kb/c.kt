// Adapter: konfetti's Size under the obfuscated name that the confetti bursts use: c(sizeInDp)
// or c(sizeInDp, mass) holds the served Size, handed to addSizes by ParticleSystem.c(...).
package kb

import nl.dionsegijn.konfetti.models.Size

class c private constructor(val size: Size) {
    constructor(sizeInDp: Int) : this(Size(sizeInDp))

    constructor(sizeInDp: Int, mass: Float) : this(Size(sizeInDp, mass))
}

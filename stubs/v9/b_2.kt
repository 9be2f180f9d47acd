// Adapter: RxJava's Disposable under the obfuscated name v9.b_2 that Kotlin callers give the
// parameter of Observer.onSubscribe (HomeActivity2, LevelUpViewModel). A type alias, so those
// overrides are overrides of the real io.reactivex.Observer method.
package v9

typealias b_2 = io.reactivex.disposables.Disposable

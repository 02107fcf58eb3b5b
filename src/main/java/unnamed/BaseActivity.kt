/*
 * Activity template. onCreate inflates the subclass's binding, sets its root as the content view,
 * then calls setupViews, so binding must not be read before onCreate.
 */
package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

    lateinit var binding: B

    abstract fun inflateBinding(): B

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        setupViews()
    }
}

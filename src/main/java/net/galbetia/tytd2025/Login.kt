/*
 * Signs in to the user's server: sends the user name and password to the endpoint's login path
 * and, on success, saves "endpoint" and "token" in the "server" preferences and opens
 * MainActivity. A refused login or a failed request leaves the user here with a message.
 */
package net.galbetia.tytd2025

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galbetia.tytd2025.databinding.ActivityLoginBinding
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Login : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.loginButton.setOnClickListener { login() }
    }

    private fun login() {
        val endpoint = binding.endpoint.text.toString().trimEnd('/')
        val username = binding.username.text.toString()
        val password = binding.password.text.toString()
        lifecycleScope.launch {
            val response = withContext(Dispatchers.IO) {
                try {
                    Retrofit.Builder()
                        .baseUrl("$endpoint/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(AuthApi::class.java)
                        .login(username, password)
                } catch (_: Exception) {
                    null
                }
            }
            if (response?.success != true) {
                Snackbar.make(binding.main, "Login failed", Snackbar.LENGTH_LONG).show()
                return@launch
            }
            getSharedPreferences("server", MODE_PRIVATE).edit()
                .putString("endpoint", endpoint)
                .putString("token", response.token)
                .apply()
            startActivity(Intent(this@Login, MainActivity::class.java))
            finish()
        }
    }
}

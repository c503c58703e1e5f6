package com.garmetra.saybox.kotlin.activity

import androidx.appcompat.app.AppCompatActivity

// The intro-picture editor opened from WapHoneEditActivity; the sources hold nothing of it but its name.
class WapIntroEditActivity : AppCompatActivity()

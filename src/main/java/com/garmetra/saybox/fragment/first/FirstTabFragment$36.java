package com.garmetra.saybox.fragment.first;

/**
 * Outer class of FirstTabFragment$36$1. Only the type is referred to; nothing in the fragment
 * builds one.
 */
class FirstTabFragment$36 {
}

package co.alvivik.liveyourlist.utilities

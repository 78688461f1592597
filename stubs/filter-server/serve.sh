#!/bin/sh
# Stand-in for the filter image server: serves filters.zip, an archive of placeholder filter
# images, on 127.0.0.1 at the port that the filter_images_url setting names.
cd "$(dirname "$0")" && exec python3 -m http.server 8765 --bind 127.0.0.1
